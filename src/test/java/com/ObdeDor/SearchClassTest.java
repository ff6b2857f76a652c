/*
 * Runs SearchClass for the text "faith" against the search URL its callers pass, with a fresh
 * screen built in setUp for each test. It checks the title and rows built from the server's two
 * results, playback that moves from the tapped result to the next, and the share, favourite and
 * download actions of a ticked result.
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

import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchClassTest {

    private SearchClass screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // As the search dialogs of AudioDiscourses, DiscourseFolder and NewDiscources start it.
        screen = open(SearchClass.class, "searchstring", "faith", "searchUrl", "sermons_search.php?language=ENG&searchString=");
        list = list(screen, 2);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void listsTheResultsForTheTextAndPlaysThem() throws Exception {
        // The title joins the search text and the number of results returned.
        assertEquals("Searched for: faith - 2 Results", text(screen, R.id.title));
        assertEquals("Faith And Hope", title(list, 0));
        // A row's subtitle is its subfolder name.
        assertEquals("Romans", text(list.getChildAt(1), R.id.tv_morningdevotional_subtitle));
        playsThenNext(() -> SearchClass.mediaPlayer, list, 0, HEBREWS + "Faith_And_Hope.mp3", ROMANS + "Justified_By_Faith.mp3");
        // Only the tapped result is recorded in recents; the track reached afterwards is not.
        assertEquals(Collections.singletonList("Faith And Hope - Hebrews link" + HEBREWS + "Faith_And_Hope.mp3"), rows(TestAdapter::getRecent));
        assertEquals("Justified By Faith", text(screen, R.id.audio_name));
    }

    @Test
    public void tickedResultsAreFavouredSharedAndDownloaded() throws Exception {
        String link = ROMANS + "Justified_By_Faith.mp3";
        // Unlike ResourceAudio's share text, the sermon name keeps its .mp3 extension.
        assertEquals("Audio sermon: Justified By Faith.mp3 - " + link + "\n\n\n \n \n" + Validator.shareLink, tickActions(screen, list, 1));
        assertEquals(Collections.singletonList("Justified By Faith.mp3subfolderRomans link" + link), rows(TestAdapter::getFavorite));
        assertEquals(Collections.singletonList("Justified By Faith.mp3subfolderRomanslink" + link), rows(TestAdapter::getDownload));
        assertEquals(1668, download("Justified By Faith.mp3").length());
    }
}
