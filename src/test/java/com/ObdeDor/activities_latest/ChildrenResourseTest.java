/*
 * Checks the children's menu ChildrenResourse. Each row starts a screen with fixed extras, the
 * lessons row first asks the server for its page link, and rows that need the network show an
 * alert when there is none. Every test builds the menu with no extras, as its callers start it.
 * Each test reads the started Intents from the Robolectric shadow and never creates the next
 * screens.
 */
package com.ObdeDor.activities_latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ObdeDor.BibleVideosChildren;
import com.ObdeDor.CategoryWebViewScreen;
import com.ObdeDor.DailyHeavenlyManna;
import com.ObdeDor.HymnsListView;
import com.ObdeDor.R;
import com.ObdeDor.ResourceAudio;
import com.ObdeDor.TestHost;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChildrenResourseTest {

    private ChildrenResourse menu;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // HomeScreen's drawer row and feed item "children" start it with no extras.
        menu = Robolectric.buildActivity(ChildrenResourse.class).setup().get();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Clicks a row and returns the Intent it started, checking the screen it names. */
    private Intent open(int row, Class<?> screen) {
        // No looper is run after the click, so the Intent must already be recorded when
        // performClick returns.
        menu.findViewById(row).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void everyRowOpensItsScreenAndBackCloses() {
        Intent quiz = open(R.id.ll_main_quiz, CategoryWebViewScreen.class);
        // Quiz and books take their link from string resources; the title extras are fixed text.
        assertEquals(menu.getString(R.string.children_quiz_link), quiz.getStringExtra("children"));
        assertEquals("Bible Questions", quiz.getStringExtra("title"));

        Intent manna = open(R.id.ll_daily_mannaa, DailyHeavenlyManna.class);
        assertEquals("children", manna.getStringExtra("manna"));
        assertEquals("Children Daily Manna", manna.getStringExtra("Title"));
        assertEquals("ChildrensManna", manna.getStringExtra("FolderName"));

        open(R.id.ll_children_videos, BibleVideosChildren.class);

        Intent lessons = open(R.id.ll_children_lessons, CategoryWebViewScreen.class);
        // The lessons link is the one returned for the children_lessons.php request, which the
        // next assertion shows was made during the click.
        assertEquals("https://m.resources-host.example/children/lessons/current.php", lessons.getStringExtra("children"));
        assertEquals("Books, Lessons, Activities etc.", lessons.getStringExtra("title"));
        assertTrue(StubServer.requests.contains("https://m.service-host.example/webservices/cr/children_lessons.php"));

        Intent camp = open(R.id.ll_children_campbook, HymnsListView.class);
        // The camp book reuses HymnsListView, marked by this extra as opened from the children
        // menu.
        assertEquals("yes", camp.getStringExtra("link_from_children_screen"));

        Intent songs = open(R.id.ll_children_songs, ResourceAudio.class);
        assertEquals("eng_songs", songs.getStringExtra("foldername"));
        // These are the same extras ResourceAudioTest uses to open the children's songs list.
        assertEquals("Pass%20It%20On%20-%20Children", songs.getStringExtra("subfoldername"));
        assertEquals("Children's Songs", songs.getStringExtra("display_folder_name"));

        Intent books = open(R.id.ll_children_books, CategoryWebViewScreen.class);
        assertEquals(menu.getString(R.string.children_interactivebooks_link), books.getStringExtra("children"));
        assertEquals("Children's Books", books.getStringExtra("title"));

        menu.findViewById(R.id.btn_back_homeScreen).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void lessonsOpenTheBackupPageWhenTheServerGivesNoLink() {
        // Stopping the server leaves the link request unanswered; the next test's setUp starts it
        // again.
        StubServer.stop();
        Intent lessons = open(R.id.ll_children_lessons, CategoryWebViewScreen.class);
        // With no server answer, the lessons row falls back to the backup link resource.
        assertEquals(menu.getString(R.string.children_lessons_link_backup), lessons.getStringExtra("children"));
    }

    @Test
    public void onlineRowsAlertWithoutAConnection() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types and the active network are cleared, so the screen finds no
        // connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int row : new int[]{R.id.ll_main_quiz, R.id.ll_children_videos, R.id.ll_children_lessons, R.id.ll_children_books}) {
            // Reset so the latest dialog is the one this click shows, not one left over from the
            // previous row.
            ShadowAlertDialog.reset();
            menu.findViewById(row).performClick();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Please check your internet connection.", shadowOf(alert).getMessage().toString());
            // The alert takes the place of navigation: no Intent is started.
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
        // The songs row still opens without a connection.
        open(R.id.ll_children_songs, ResourceAudio.class);
    }
}
