/*
 * Drives ResourceAudio, the audio list of one resource subfolder, opened with the extras its
 * callers pass. One test plays a track, lets playback move on to the next and checks the recent
 * rows and the transport buttons. The other ticks a row and checks the share text, favourite row,
 * download row and downloaded file it produces.
 */
package com.ObdeDor;

import static com.ObdeDor.DiscoursesAudioTest.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.BrateRo.database.TestAdapter;
import com.ObdeDor.constants.Validator;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResourceAudioTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void childrensSongsPlayWithTheirControls() throws Exception {
        // As ChildrenResourse's "children's songs" starts it.
        ResourceAudio screen = open(ResourceAudio.class, "foldername", "eng_songs", "subfoldername", "Pass%20It%20On%20-%20Children",
                "display_folder_name", "Children's Songs");
        ListView list = list(screen, 2);
        // With display_folder_name given, the title is that text rather than the encoded
        // subfolder.
        assertEquals("Children's Songs", text(screen, R.id.title));
        assertEquals("Morning Song", title(list, 0));
        playsThenNext(() -> ResourceAudio.mediaPlayer, list, 0, CHILDREN + "Morning_Song.mp3", CHILDREN + "Evening_Song.mp3");
        assertEquals("Evening Song", text(screen, R.id.audio_name));
        // Each played track adds a recent row in play order, as "name - display name link"
        // followed by its URL.
        assertEquals(Arrays.asList("Morning Song - Children's Songs link" + CHILDREN + "Morning_Song.mp3",
                "Evening Song - Children's Songs link" + CHILDREN + "Evening_Song.mp3"), rows(TestAdapter::getResourceRecent));

        // Buttons and expected whole seconds pair by index; every player reports 60 s through
        // TestHost, so forward from the start lands on 30 s and reverse goes back to 0.
        int[] buttons = {R.id.imgForward, R.id.imgReverse, R.id.btn_dailyHeavenly_play_pauseButton, R.id.btn_dailyHeavenly_play_playButton};
        int[] seconds = {30, 0, 0, 0};
        for (int i = 0; i < 4; i++) {
            screen.findViewById(buttons[i]).performClick();
            // Seeks and state changes are posted to the main looper, so it is drained before the
            // player is read.
            ShadowLooper.idleMainLooper();
            assertEquals(seconds[i], ResourceAudio.mediaPlayer.getCurrentPosition() / 1000);
            // Only the pause button, index 2, leaves the player stopped.
            assertEquals(i != 2, ResourceAudio.mediaPlayer.isPlaying());
        }
    }

    @Test
    public void tickedItemsAreFavouredSharedAndDownloaded() throws Exception {
        // As HomeScreen's "songs" feed item "eng_songs/Evening%20Hymns" starts it.
        ResourceAudio screen = open(ResourceAudio.class, "subfoldername", "Evening%20Hymns", "foldername", "eng_songs");
        ListView list = list(screen, 2);
        // Without display_folder_name the title is the subfolder with %20 turned into spaces.
        assertEquals("Evening Hymns", text(screen, R.id.title));
        String link = "https://m.audio-library.example/audio/resources/ENG/eng_songs/Evening%20Hymns/Day_Is_Dying.mp3";
        assertEquals("Audio resource: Day Is Dying - " + link + "\n\n\n \n \n" + Validator.shareLink, tickActions(screen, list, 1));
        assertEquals(Collections.singletonList("Day Is Dying.mp3subfolderEvening Hymns link" + link), rows(TestAdapter::getResourceFavorite));
        // The favourite row has a space before "link" and the download row has none; the two
        // tables keep different formats.
        assertEquals(Collections.singletonList("Day Is Dying.mp3subfolderEvening Hymnslink" + link), rows(TestAdapter::getResourceDownload));
        assertEquals(1668, download("Day Is Dying.mp3").length());
    }
}
