/*
 * Follows SplashActivity to the home screen it picks. With no stored preference it starts
 * HomeScreen after its 2 s delay, whose feed shows a dated daily-reading row first and then posts
 * fetched from the server. A stored "Second" home view sends it to HomeScreen1 instead. The splash
 * screen also sets BibleConstants.ROOT_FOLDER for later screens.
 */
package com.ObdeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.BrateRo.model.HomeScreenData;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void startReachesHomeWithTodaysReadingAndTheServersFeed() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper's clock by 2 s lets the splash delay run and start the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());

        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        ListView feed = home.findViewById(R.id.home_feed_list);
        // The feed fills only after the server replies, so the looper is driven until more than
        // the first row is present.
        assertTrue(TestHost.idleUntil(() -> feed.getCount() > 1));

        String month = Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        TextView title = feed.getChildAt(0).findViewById(R.id.list_title);
        // The expected title uses today's English month name and the unpadded day, with two spaces
        // before the dash.
        assertEquals("Daily Heavenly Manna  - " + month + " " + day, title.getText().toString());
        assertEquals("Welcome", ((HomeScreenData) feed.getItemAtPosition(1)).getTitle());
        // The feed request carries the app version and language as its last query parameters.
        assertTrue(StubServer.requests.stream().anyMatch(r -> r.contains("home_posts.php")
                && r.endsWith("&version=8.0.3&language=ENG")));
    }

    @Test
    public void storedSecondHomeViewStartsTheTileHome() {
        SharedPreferencesHandler.setStringValues(RuntimeEnvironment.getApplication(), "HomeView", "Second");
        // Cleared first, so the next assertion shows that the splash screen itself sets the folder
        // during setup.
        BibleConstants.ROOT_FOLDER = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getFilesDir().getAbsolutePath(), BibleConstants.ROOT_FOLDER);
        // Nothing is started before the delay has elapsed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen1.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        HomeScreen1 home = Robolectric.buildActivity(HomeScreen1.class, next).setup().get();
        assertTrue(home.findViewById(R.id.ll_main_DailyManna).isShown());
    }
}
