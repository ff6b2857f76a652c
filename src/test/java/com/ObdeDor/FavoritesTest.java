/*
 * Checks the Favorites screen in its four modes, and the footer buttons that every audio screen
 * shares, using the helpers imported from DiscoursesAudioTest. Rows are written straight through
 * TestAdapter in the formats the audio screens store. Favorites is then opened with a FvrtOrDown
 * mode and must list, play or delete those rows. Each test starts from TestHost.start, and the
 * stub server is stopped after the class.
 */
package com.ObdeDor;

import static com.ObdeDor.DiscoursesAudioTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.BrateRo.database.TestAdapter;
import com.ObdeDor.utils.AudioSermonsData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Base link of the Genesis subfolder; the second favourite uses it so that the end of the
     * first favourite has a next link to play.
     */
    private static final String GENESIS = "https://m.sermon-library.example/audio/sermons/ENG/Conventions/Genesis/";

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Every audio screen's footer: Favourites, Downloads and Recent open only when their list has rows. */
    @Test
    public void footersOpenTheListsOnlyWhenTheyHaveRows() throws Exception {
        // DiscourseFolder is built by hand because its "object" extra comes from AudioSermonsData,
        // and open only puts String extras. The first five screens are sermon screens and the last
        // three are resource screens.
        List<Activity> screens = Arrays.asList(open(AudioDiscourses.class),
                Robolectric.buildActivity(DiscourseFolder.class, new Intent(RuntimeEnvironment.getApplication(), DiscourseFolder.class)
                        .putExtra("foldername", "Conventions").putExtra("object", AudioSermonsData.getAudioSermonsData(0))).setup().get(),
                open(DiscoursesAudio.class, "foldername", "Conventions", "subfoldername", "Hebrews"),
                open(NewDiscources.class, "newUrl", "sermons_new.php?language=ENG"),
                open(SearchClass.class, "searchstring", "faith", "searchUrl", "sermons_search.php?language=ENG&searchString="),
                open(AudioResources.class), open(AudioResourcesFolder.class, "foldername", "eng_songs", "display_name", "Songs"),
                open(ResourceAudio.class, "foldername", "eng_songs", "subfoldername", "Evening%20Hymns"));
        // In order Favourites, Downloads and Recent, matching the values arrays below.
        int[] buttons = {R.id.Favourites, R.id.download, R.id.recent};
        for (Activity screen : screens) {
            for (int button : buttons) {
                // The database is still empty here, so each footer button must show its "No audio
                // files added in your ..." alert instead of opening a list.
                screen.findViewById(button).performClick();
                String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
                assertTrue(message, message.startsWith("No audio files added in your "));
                assertNull(shadowOf(screen).getNextStartedActivity());
            }
        }
        TestAdapter db = db();
        // The content of the row does not matter here; one row in each of the six lists lets every
        // footer button open its screen.
        String row = "a.mp3subfolderb linkc";
        db.SaveFavorite(row);
        db.SaveDownload(row);
        db.SaveRecent(row);
        db.SaveResourceFavorite(row);
        db.SaveResourceDownload(row);
        db.SaveResourceRecent(row);
        for (Activity screen : screens) {
            // Positions above 4 are the three resource screens, which open the resource lists; the
            // five sermon screens open the plain ones.
            String[] values = screens.indexOf(screen) > 4 ? new String[]{"ResourceFavorite", "ResourceDownload", "recentresources"}
                    : new String[]{"Favorite", "Download", "recent"};
            for (int i = 0; i < 3; i++) {
                screen.findViewById(buttons[i]).performClick();
                // The first two buttons open Favorites with a FvrtOrDown extra, and the third
                // opens RecentFiles with a recent extra.
                assertEquals(values[i], started(screen, i < 2 ? Favorites.class : RecentFiles.class).getStringExtra(i < 2 ? "FvrtOrDown" : "recent"));
            }
            // Every screen's AllDiscource button opens HomeScreen.
            screen.findViewById(R.id.AllDiscource).performClick();
            started(screen, HomeScreen.class);
        }
    }

    /** Rows as the audio screens store them, split back into "name - subfolder" and the link or file each plays. */
    @Test
    public void eachModeShowsItsRowsAndPlaysThem() throws Exception {
        TestAdapter db = db();
        db.SaveFavorite("Faith And Hope.mp3subfolderHebrews link" + HEBREWS + "Faith_And_Hope.mp3");
        // The title is stored with an HTML entity, and the player bar must show it as an
        // apostrophe.
        db.SaveFavorite("Abraham&#039;s Journey.mp3subfolderGenesis link" + GENESIS + "Abraham_s_Journey.mp3");
        db.SaveDownload("Faith And Hope.mp3subfolderHebrewslink" + HEBREWS + "Faith_And_Hope.mp3");
        db.SaveResourceFavorite("Morning Song.mp3subfolderChildren's Songs link" + CHILDREN + "Morning_Song.mp3");
        db.SaveResourceDownload("Morning Song.mp3subfolderChildren's Songslink" + CHILDREN + "Morning_Song.mp3");
        // Each entry holds the mode extra, the screen title, the first row's label and what
        // tapping it must play. Download modes play the file from the download folder, and
        // favourite modes stream the link. Favourite labels end in a space because the stored row
        // has one before "link": "Faith And Hope.mp3subfolderHebrews link..." becomes "Faith And
        // Hope - Hebrews ".
        String[][] modes = {
                {"Download", "Downloaded Sermons", "Faith And Hope - Hebrews", download("Faith And Hope.mp3").getPath()},
                {"ResourceFavorite", "Favorite Audio Resources", "Morning Song - Children's Songs ", CHILDREN + "Morning_Song.mp3"},
                {"ResourceDownload", "Downloaded Audio Resources", "Morning Song - Children's Songs", download("Morning Song.mp3").getPath()}};
        for (String[] mode : modes) {
            Favorites screen = open(Favorites.class, "FvrtOrDown", mode[0]);
            ListView list = list(screen, 1);
            assertEquals(mode[1], text(screen, R.id.title));
            assertEquals(mode[2], title(list, 0));
            tap(list, 0, R.id.rl_devotional_row);
            assertTrue(TestHost.idleUntil(() -> playing(Favorites.mediaPlayer, mode[3])));
        }
        // The sermon favourites have two rows, so this mode also checks that the end of one plays
        // the next.
        Favorites screen = open(Favorites.class, "FvrtOrDown", "Favorite");
        ListView list = list(screen, 2);
        assertEquals("Favorite Sermons", text(screen, R.id.title));
        assertEquals("Faith And Hope - Hebrews ", title(list, 0));
        playsThenNext(() -> Favorites.mediaPlayer, list, 0, HEBREWS + "Faith_And_Hope.mp3", GENESIS + "Abraham_s_Journey.mp3");
        assertEquals("Abraham's Journey - Genesis ", text(screen, R.id.audio_name));
    }

    /** Delete takes the ticked rows by their exact text, and for downloads their files, not the played one's. */
    @Test
    public void deleteRemovesTheTickedRowsAndTheirFiles() throws Exception {
        // The lists, savers and modes line up by index.
        List<Function<TestAdapter, Cursor>> lists = Arrays.asList(TestAdapter::getFavorite, TestAdapter::getDownload,
                TestAdapter::getResourceFavorite, TestAdapter::getResourceDownload);
        List<BiConsumer<TestAdapter, String>> savers = Arrays.asList(TestAdapter::SaveFavorite, TestAdapter::SaveDownload,
                TestAdapter::SaveResourceFavorite, TestAdapter::SaveResourceDownload);
        String[] modes = {"Favorite", "Download", "ResourceFavorite", "ResourceDownload"};
        String first = "Faith And Hope.mp3subfolderHebrewslink" + HEBREWS + "Faith_And_Hope.mp3";
        // Creates the download folder once so that files can be written into it.
        download("").mkdirs();
        for (int m = 0; m < 4; m++) {
            // Each mode's list gets the same two rows, and both files are written again on every
            // pass. This lets the favourite modes show that deleting leaves files alone.
            savers.get(m).accept(db(), first);
            savers.get(m).accept(db(), "The Better Covenant.mp3subfolderHebrewslink" + HEBREWS + "The_Better_Covenant.mp3");
            Files.write(download("Faith And Hope.mp3").toPath(), new byte[1]);
            Files.write(download("The Better Covenant.mp3").toPath(), new byte[1]);
            Favorites screen = open(Favorites.class, "FvrtOrDown", modes[m]);
            ListView list = list(screen, 2);
            // The first row plays while the second is ticked, so delete must take the ticked row
            // and not the playing one.
            tap(list, 0, R.id.rl_devotional_row);
            assertTrue(TestHost.idleUntil(() -> Favorites.mediaPlayer.isPlaying()));
            tap(list, 1, R.id.checkBox);
            screen.findViewById(R.id.delete).performClick();
            // The mode names the failing pass; only the first row must remain in the store, and
            // one row in the list.
            assertEquals(modes[m], Collections.singletonList(first), rows(lists.get(m)));
            assertEquals(1, list.getCount());
            assertTrue(download("Faith And Hope.mp3").exists());
            // The second file is removed only in the two modes ending in "Download"; in the
            // favourite modes it must still exist.
            assertEquals(modes[m], !modes[m].endsWith("Download"), download("The Better Covenant.mp3").exists());
        }
    }
}
