/*
 * Checks BibleVideos, the main video list. open stores an optional language, clears StubServer's
 * request log, builds the screen and waits for the adapter. The tests cover the request per stored
 * language and the filter panel's category and language choices with their titles. They also cover
 * the title search within the chosen list, playback through YouTubeAPI, the share Intent, the
 * landscape grid and the case with no network. firstRowPlays is static so BibleVideosChildrenTest
 * can reuse it.
 */
package com.ObdeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.BrateRo.model.VideoData;
import com.ObdeDor.utils.Utilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BibleVideosTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Opens the screen as HomeScreen's drawer row and "videos" feed item do (no extras) and waits for the list. */
    private BibleVideos open(String language) throws Exception {
        // With null nothing is stored, so the screen uses its default: the no-language test shows
        // an ENG request and all three videos.
        if (language != null) {
            Utilities.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("selected_language", language).commit();
        }
        // Cleared before building, so request checks see only this opening's requests.
        StubServer.requests.clear();
        BibleVideos videos = Robolectric.buildActivity(BibleVideos.class, new Intent(RuntimeEnvironment.getApplication(), BibleVideos.class)).setup().get();
        ListView list = videos.findViewById(R.id.videolist);
        assertTrue(TestHost.idleUntil(() -> list.getAdapter() != null));
        return videos;
    }

    private static String titles(ListView list) {
        StringBuilder s = new StringBuilder();
        // Joins titles in adapter order with |; an empty list yields "", which the filter table
        // uses for no rows.
        for (int i = 0; i < list.getCount(); i++) s.append(i > 0 ? "|" : "").append(((VideoData) list.getItemAtPosition(i)).getTitle());
        return s.toString();
    }

    @Test
    public void listsTheVideosOfTheStoredLanguage() throws Exception {
        BibleVideos videos = open("English");
        ListView list = videos.findViewById(R.id.videolist);
        assertEquals("The Tabernacle|Hope In Trouble|Hymns Of Praise", titles(list));
        assertEquals(View.VISIBLE, list.getVisibility());
        // In portrait the list shows and the grid is gone; landscapeShowsTheGrid checks the
        // reverse.
        assertEquals(View.GONE, videos.findViewById(R.id.videogridView).getVisibility());
        // The screen title names the current list and its row count.
        assertEquals("All Videos (3)", ((TextView) videos.findViewById(R.id.screenTitle)).getText().toString());
        assertTrue(StubServer.requests.contains("https://m.resources-host.example/webservices/cr/videos.php?language=ENG&os=android"));
        View row = list.getChildAt(0);
        // The row's picture turns from the 48 px placeholder into the server's 160x90 image.
        ImageView image = row.findViewById(R.id.videoImage);
        assertTrue(TestHost.idleUntil(() -> image.getDrawable().getIntrinsicWidth() == 160));
        // On this screen the date view holds the video's category text.
        assertEquals("Documentary", ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals("General Convention 2023", ((TextView) row.findViewById(R.id.list_convention)).getText().toString());
    }

    @Test
    public void filterPanelChoiceShowsItsListAndCloses() throws Exception {
        BibleVideos videos = open(null);
        View panel = videos.findViewById(R.id.filter_layout);
        videos.findViewById(R.id.filter).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        videos.findViewById(R.id.songs).performClick();
        // Moves the main looper clock ahead one second, so work posted with a delay runs before
        // the panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("Hymns Of Praise", titles(videos.findViewById(R.id.videolist)));
        // Only the one song remains, and the title names the category with its count of 1.
        assertEquals("Songs/Hymns (1)", ((TextView) videos.findViewById(R.id.screenTitle)).getText().toString());
    }

    @Test
    public void searchFiltersByTitleAndClearingShowsAll() throws Exception {
        BibleVideos videos = open(null);
        ListView list = videos.findViewById(R.id.videolist);
        SearchView search = videos.findViewById(R.id.searchView);
        search.setQuery("hope", false);
        // The narrowed count is waited for, not read at once.
        assertTrue(TestHost.idleUntil(() -> list.getCount() == 1));
        assertEquals("Hope In Trouble", titles(list));
        search.setQuery("", false);
        assertTrue(TestHost.idleUntil(() -> list.getCount() == 3));
    }

    @Test
    public void tappingARowPlaysItsVideo() throws Exception {
        firstRowPlays(open(null), "eng-video-3");
    }

    /** Each part of the first row opens YouTubeAPI with that video, and the player loads it. */
    static void firstRowPlays(Activity videos, String youtubeId) {
        View row = ((ListView) videos.findViewById(R.id.videolist)).getChildAt(0);
        Intent play = null;
        // The image, title, right-hand text and whole row each must start YouTubeAPI with the same
        // id; play keeps the last Intent for the player check.
        for (int id : new int[]{R.id.videoImage, R.id.list_title, R.id.textRight, R.id.main_layout}) {
            row.findViewById(id).performClick();
            play = shadowOf(videos).getNextStartedActivity();
            assertEquals(YouTubeAPI.class.getName(), play.getComponent().getClassName());
            assertEquals(youtubeId, play.getStringExtra("YoutubeURL"));
        }
        // Built from the last play Intent, the player must load the embed URL ending in the id it
        // was given.
        YouTubeAPI player = Robolectric.buildActivity(YouTubeAPI.class, play).setup().get();
        assertEquals("https://www.youtube.com/embed/" + youtubeId, shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void shareSendsTheTitleAndTheVideosLink() throws Exception {
        BibleVideos videos = open(null);
        ((ListView) videos.findViewById(R.id.videolist)).getChildAt(0).findViewById(R.id.share_icon).performClick();
        Intent share = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share is sent as plain text.
        assertEquals("text/plain", share.getType());
        assertEquals("The Tabernacle", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bible Video:The Tabernacle\nhttps://videos.example/cr-video?youtube_id=eng-video-3\n"));
    }

    /** No stored language shows every video; a stored name picks that language's list and code. */
    @Test
    public void storedLanguageChoosesTheRequestAndTheFirstList() throws Exception {
        ListView all = open(null).findViewById(R.id.videolist);
        assertEquals(3, all.getCount());
        // No stored language gives the ENG request and three videos.
        assertTrue(StubServer.requests.contains("https://m.resources-host.example/webservices/cr/videos.php?language=ENG&os=android"));
        // Storing Romanian switches the request to ROM and lists the two Romanian titles.
        BibleVideos videos = open("Romanian");
        assertEquals("Cortul întâlnirii|Cântări de laudă", titles(videos.findViewById(R.id.videolist)));
        assertEquals("All Videos (2)", ((TextView) videos.findViewById(R.id.screenTitle)).getText().toString());
        assertTrue(StubServer.requests.contains("https://m.resources-host.example/webservices/cr/videos.php?language=ROM&os=android"));
    }

    /** Each other panel choice (opened by the filter button) shows its list under its title and closes the panel. */
    @Test
    public void otherFilterChoicesShowTheirListUnderTheirTitle() throws Exception {
        BibleVideos videos = open("English");
        // Each row holds the view to click, the titles expected after it, and the expected screen
        // title; "" means the list shows no rows.
        Object[][] choices = {
                {R.id.featuredVideos, "The Tabernacle", "Featured Videos (1)"},
                {R.id.comfortandcharacter, "Hope In Trouble", "Comfort/Character (1)"},
                {R.id.doctrineandprophecy, "The Tabernacle", "Doctrine/Prophecy (1)"},
                {R.id.videosermans, "Hope In Trouble", "Sermons (1)"},
                {R.id.tvprograms, "", "TV Programs (0)"},
                {R.id.documentary, "The Tabernacle", "Documentaries (1)"},
                {R.id.romanian, "", "Toate Video (3)"},
                {R.id.russian, "", "All Videos (3)"},
                {R.id.kannada, "", "All Videos (3)"},
                {R.id.tamil, "", "All Videos (3)"},
                {R.id.spanish, "", "Videos (3)"},
                {R.id.english, "The Tabernacle|Hope In Trouble|Hymns Of Praise", "All Videos (3)"},
                {R.id.allvideos, "The Tabernacle|Hope In Trouble|Hymns Of Praise", "All Videos (3)"}};
        for (Object[] c : choices) {
            // Each choice closes the panel, so the filter button reopens it every round.
            videos.findViewById(R.id.filter).performClick();
            videos.findViewById((Integer) c[0]).performClick();
            // Advances the looper clock so the panel's delayed work runs before it is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, videos.findViewById(R.id.filter_layout).getVisibility());
            assertEquals(c[2], ((TextView) videos.findViewById(R.id.screenTitle)).getText().toString());
            assertEquals(c[1], titles(videos.findViewById(R.id.videolist)));
        }
    }

    /** The search ignores case, matches any part of the title, and narrows the list chosen last. */
    @Test
    public void titleSearchIgnoresCaseAndNarrowsTheChosenList() throws Exception {
        BibleVideos videos = open(null);
        ListView list = videos.findViewById(R.id.videolist);
        SearchView search = videos.findViewById(R.id.searchView);
        search.setQuery("TABERNACLE", false);
        assertTrue(TestHost.idleUntil(() -> "The Tabernacle".equals(titles(list))));
        // A query that matches no title leaves the list empty.
        search.setQuery("zzz", false);
        assertTrue(TestHost.idleUntil(() -> list.getCount() == 0));
        // Cleared before the Featured choice, so the later queries search only within that list.
        search.setQuery("", false);
        videos.findViewById(R.id.filter).performClick();
        videos.findViewById(R.id.featuredVideos).performClick();
        search.setQuery("hope", false);
        // Featured holds only The Tabernacle, so "hope" finds nothing even though another video's
        // title contains it.
        assertTrue(TestHost.idleUntil(() -> list.getCount() == 0));
        search.setQuery("the", false);
        // "the" matches The Tabernacle inside the Featured list, ignoring case.
        assertTrue(TestHost.idleUntil(() -> "The Tabernacle".equals(titles(list))));
    }

    @Test
    public void landscapeShowsTheGrid() throws Exception {
        // Set before the screen is built, so it inflates the landscape layout, in which the grid
        // holds all three videos.
        RuntimeEnvironment.setQualifiers("land");
        BibleVideos videos = open(null);
        GridView grid = videos.findViewById(R.id.videogridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, videos.findViewById(R.id.videolist).getVisibility());
        assertEquals(3, grid.getCount());
    }

    @Test
    public void withoutAConnectionNothingIsLoaded() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With the Wi-Fi, mobile and active network info all cleared, the screen's connection
        // check finds no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        BibleVideos videos = Robolectric.buildActivity(BibleVideos.class).setup().get();
        // The list task shows its "Loading..." dialog as it starts: it never started.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // No adapter was ever set, so no list was loaded.
        assertEquals(null, ((ListView) videos.findViewById(R.id.videolist)).getAdapter());
    }
}
