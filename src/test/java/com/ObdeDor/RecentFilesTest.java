/*
 * Checks the recent-files screen against rows written straight into the database. The same
 * RecentFiles activity lists resource recents or sermon recents depending on its "recent" extra,
 * plays a tapped row, and removes ticked rows from both the list and the matching table. Resource
 * rows are played and deleted first, then the screen is opened again for sermons.
 */
package com.ObdeDor;

import static com.ObdeDor.DiscoursesAudioTest.*;
import static org.junit.Assert.*;

import android.widget.ListView;
import android.widget.TextView;

import com.BrateRo.database.TestAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecentFilesTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Rows as the sermon screens and ResourceAudio store them, "name - subfolder link" and the link: shown, played, deleted. */
    @Test
    public void recentSermonsAndResourcesPlayAndDelete() throws Exception {
        String first = "Faith And Hope - Hebrews link" + HEBREWS + "Faith_And_Hope.mp3";
        TestAdapter db = db();
        db.SaveRecent(first);
        db.SaveRecent("The Better Covenant - Hebrews link" + HEBREWS + "The_Better_Covenant.mp3");
        db.SaveResourceRecent("Morning Song - Children's Songs link" + CHILDREN + "Morning_Song.mp3");

        RecentFiles screen = open(RecentFiles.class, "recent", "recentresources");
        ListView list = list(screen, 1);
        assertEquals("Recent", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // The shown title is the stored text before "link", with its trailing space kept.
        assertEquals("Morning Song - Children's Songs ", title(list, 0));
        tap(list, 0, R.id.rl_devotional_row);
        // Playback starts asynchronously, so the main looper is driven until the player holds the
        // tapped link.
        assertTrue(TestHost.idleUntil(() -> playing(RecentFiles.mediaPlayer, CHILDREN + "Morning_Song.mp3")));
        tap(list, 0, R.id.checkBox);
        screen.findViewById(R.id.delete).performClick();
        // Deleting the only ticked row empties the resource-recent table.
        assertTrue(rows(TestAdapter::getResourceRecent).isEmpty());

        screen = open(RecentFiles.class, "recent", "recent");
        list = list(screen, 2);
        // Rows keep the order they were saved in: the second SaveRecent is at index 1.
        assertEquals("The Better Covenant - Hebrews ", title(list, 1));
        playsThenNext(() -> RecentFiles.mediaPlayer, list, 0, HEBREWS + "Faith_And_Hope.mp3", HEBREWS + "The_Better_Covenant.mp3");
        tap(list, 1, R.id.checkBox);
        screen.findViewById(R.id.delete).performClick();
        // Only the unticked first row survives, and the list shrinks to match.
        assertEquals(Collections.singletonList(first), rows(TestAdapter::getRecent));
        assertEquals(1, list.getCount());
    }
}
