/*
 * Checks AudioResources, which lists audio folders with counts, dates and images for the stored
 * language, and the AudioResourcesFolder screen a row opens. A test stores Romanian, waits for
 * rows from StubServer, switches to English with pickEnglish, then opens a folder and checks the
 * extras it passes to ResourceAudio.
 */
package com.ObdeDor;

import static com.ObdeDor.AudioDiscoursesTest.next;
import static com.ObdeDor.AudioDiscoursesTest.pickEnglish;
import static com.ObdeDor.DiscoursesAudioTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ObdeDor.utils.Utilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** AudioResources and the AudioResourcesFolder screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AudioResourcesTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void foldersOfTheStoredLanguageWithImagesThenAFoldersSubfolders() throws Exception {
        // Stored before the screen is built, so the first list and the ROM label come from
        // Romanian.
        Utilities.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("selected_language", "Romanian").commit();
        // As the drawer's "Audio Resources" row, HomeScreen1's tile and a "songs" feed item without a link start it.
        AudioResources screen = open(AudioResources.class);
        ListView list = screen.findViewById(R.id.lstAudio);
        // The rows appear only after the load, so the test waits for two of them.
        assertTrue(TestHost.idleUntil(() -> list.getChildCount() == 2));
        assertEquals("Audio Resources", text(screen, R.id.title));
        assertEquals("ROM", text(screen, R.id.txtSelectLanguage));
        assertEquals("Biblia audio", text(list.getChildAt(0), R.id.txtTitle));
        assertEquals("1", text(list.getChildAt(0), R.id.txtcount));
        assertEquals("2023-11-11", text(list.getChildAt(0), R.id.txtadded));
        // Both rows' images are fetched from the server after the list shows, so the test waits
        // until StubServer has recorded each request.
        assertTrue(TestHost.idleUntil(() -> StubServer.requests.contains("https://m.audio-library.example/images/bible.png")
                && StubServer.requests.contains("https://m.audio-library.example/images/songs.png")));

        pickEnglish(screen);
        assertTrue(TestHost.idleUntil(() -> text(list.getChildAt(1), R.id.txtTitle).equals("Songs")));
        assertEquals("ENG", text(screen, R.id.txtSelectLanguage));

        // Clicks position 1, the Songs row, through the list's item click and not the row's own
        // views.
        list.performItemClick(list.getChildAt(1), 1, 0);
        AudioResourcesFolder folder = next(screen, AudioResourcesFolder.class);
        ListView subfolders = list(folder, 2);
        assertEquals("Songs", text(folder, R.id.title));
        assertEquals("Evening Hymns", title(subfolders, 0));
        assertEquals(View.GONE, folder.findViewById(R.id.starIM).getVisibility());
        tap(subfolders, 1, R.id.rl_devotional_row);
        Intent next = started(folder, ResourceAudio.class);
        // subfoldername keeps the URL-encoded name, with %20 for each space, while
        // display_folder_name carries the readable form.
        assertEquals("Pass%20It%20On%20-%20Children", next.getStringExtra("subfoldername"));
        assertEquals("eng_songs", next.getStringExtra("foldername"));
        assertEquals("Songs", next.getStringExtra("display_name"));
        assertEquals("Pass It On - Children", next.getStringExtra("display_folder_name"));
    }
}
