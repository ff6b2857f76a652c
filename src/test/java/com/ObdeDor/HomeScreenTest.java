/*
 * Drives the main feed screen against StubServer. It covers the header with the day's reading, the
 * feed rows, refresh and the offline fallback, and the routing by category in getListClick. It
 * also covers choosing a language and the labels it brings, the navigation drawer, the top menu,
 * the what's-new dialog and the exit prompt. Most tests go through start, which builds the screen
 * and waits until the feed holds more than its header row. Expected dates are built from the
 * current day and the English month name, so the checks follow the day the tests run.
 */
package com.ObdeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.BrateRo.model.HomeScreenData;
import com.ObdeDor.activities_latest.ChildrenResourse;
import com.ObdeDor.activities_latest.PreciousPromisesActivity;
import com.ObdeDor.adapters.DailyHeavenlyAdapter;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.utils.DailyMannaData;
import com.ObdeDor.utils.LanguageManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    private final String monthName = Calendar.getInstance().getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // Clears the recorded requests, so counts and first-request checks see only this test's
        // traffic.
        StubServer.requests.clear();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** HomeScreen as SplashActivity starts it, once the server's feed has landed. */
    private ActivityController<HomeScreen> start() throws Exception {
        ActivityController<HomeScreen> c = Robolectric.buildActivity(HomeScreen.class, new Intent(app, HomeScreen.class)).setup();
        ListView feed = c.get().findViewById(R.id.home_feed_list);
        // More than one row means the header plus at least one feed item from the server.
        assertTrue(TestHost.idleUntil(() -> feed.getCount() > 1));
        return c;
    }

    /**
     * getNextStartedActivity takes the Intent off the queue, so repeated calls check later starts
     * in order.
     */
    private static Intent next(Activity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysReadingHeaderSharesAndOpensTheDay() throws Exception {
        HomeScreen home = start().get();
        // Child 0 is the header with today's reading, ahead of the feed items.
        View header = ((ListView) home.findViewById(R.id.home_feed_list)).getChildAt(0);
        assertEquals("Daily Manna for " + monthName + " " + day + ".", text(header, R.id.contentTitle));
        // The expected verse line holds only its separators, with nothing between them.
        assertEquals(" -  :", text(header, R.id.verseTitle));
        assertEquals("Today", text(header, R.id.date));
        assertEquals("Read More", text(header, R.id.readmore));

        header.findViewById(R.id.share_icon).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Daily Heavenly Manna  - " + monthName + " " + day, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("\n \n -  :\n \nDaily Manna for " + monthName + " " + day + ".\n \n \n" + Validator.shareLink,
                share.getStringExtra(Intent.EXTRA_TEXT));

        // Both the whole header and its Read More label open the same screen with the same extras.
        for (int id : new int[]{R.id.main_layout, R.id.readmore}) {
            header.findViewById(id).performClick();
            Intent manna = next(home, DailyHeavenlyManna.class);
            assertEquals("Daily Heavenly Manna ", manna.getStringExtra("Title"));
            assertEquals("Manna", manna.getStringExtra("FolderName"));
            assertEquals("yes", manna.getStringExtra("manna"));
        }
    }

    @Test
    public void feedRowsShowTheItemsShareAndOpenThem() throws Exception {
        HomeScreen home = start().get();
        ListView feed = home.findViewById(R.id.home_feed_list);
        // Child 1 is the first item from the server's feed.
        View row = feed.getChildAt(1);
        assertEquals("Welcome", text(row, R.id.list_title));
        assertEquals("Welcome to Christian Resources.", text(row, R.id.contentTitle));
        assertEquals("2024-05-02", text(row, R.id.date));
        assertEquals("Read More", text(row, R.id.textRight));

        row.findViewById(R.id.share_icon).performClick();
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals("Welcome", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The row shows the title without markup, while the shared text keeps the item's bold
        // tags.
        assertEquals("\n \n<b>Welcome</b> to Christian Resources.\n \n \n" + Validator.shareLink, share.getStringExtra(Intent.EXTRA_TEXT));

        for (int id : new int[]{R.id.main_layout, R.id.textRight}) {
            row.findViewById(id).performClick();
            Intent info = next(home, InfoScreen.class);
            assertEquals("Welcome", info.getStringExtra("title"));
            assertEquals("<h3>Welcome</h3><p>Daily readings, hymns, sermons and Bible study in one app.</p>", info.getStringExtra("content"));
        }
    }

    @Test
    public void refreshReloadsTheFeedAndOfflineShowsTheDaysRow() throws Exception {
        HomeScreen home = start().get();
        ListView feed = home.findViewById(R.id.home_feed_list);
        Object loaded = feed.getAdapter();
        int rows = feed.getCount();
        home.findViewById(R.id.refresh).performClick();
        // The refresh must install a new adapter with the same row count. Together with the load
        // in start, that makes two home_posts requests.
        assertTrue(TestHost.idleUntil(() -> feed.getAdapter() != loaded && feed.getCount() == rows));
        assertEquals(2, StubServer.requests.stream().filter(r -> r.contains("home_posts.php")).count());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no networks and no active network info, the refresh must not fetch.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, the feed shows a DailyHeavenlyAdapter, wrapped in HeaderViewListAdapter because
        // the list keeps its header.
        assertTrue(((HeaderViewListAdapter) feed.getAdapter()).getWrappedAdapter() instanceof DailyHeavenlyAdapter);
        View row = feed.getChildAt(1);
        assertEquals("Daily Heavenly Manna for " + monthName + " " + day, text(row, R.id.list_title));
        row.findViewById(R.id.readmore).performClick();
        Intent manna = next(home, DailyHeavenlyManna.class);
        assertEquals("Manna", manna.getStringExtra("FolderName"));
        assertEquals("yes", manna.getStringExtra("manna"));
    }

    /**
     * Only the category and the screen link vary; the tests check the title, the page link and the
     * long content as they reach the started screens.
     */
    private static HomeScreenData item(String category, String screenLink) {
        return new HomeScreenData("1", "An item", category, "short", "<p>long</p>", "https://m.daily-site.example/page", screenLink, "", "", "Open", "2024-01-01");
    }

    @Test
    public void feedCategoriesOpenTheirScreens() throws Exception {
        HomeScreen home = start().get();
        // Matching is case-sensitive: "Songs" opens AudioResources, while "songs" with a screen
        // link opens ResourceAudio below.
        Map<String, Class<?>> plain = new LinkedHashMap<>();
        plain.put("Songs", AudioResources.class);
        plain.put("videos", BibleVideos.class);
        plain.put("HYMNBOOKS", HymnsListView.class);
        plain.put("children", ChildrenResourse.class);
        plain.put("childrenvideos", BibleVideosChildren.class);
        plain.put("promises", PreciousPromisesActivity.class);
        plain.put("free", freebook.class);
        plain.put("ChildrensManna", BibleStudiesCommentryActivity.class);
        plain.put("books", BibleStudiesCommentryActivity.class);
        for (Map.Entry<String, Class<?>> e : plain.entrySet()) {
            // getListClick is called directly with position 1 instead of tapping a row.
            home.getListClick(item(e.getKey(), ""), 1);
            next(home, e.getValue());
        }
        // Both categories open the web view with the item's page link and title.
        for (String web : new String[]{"web", "Files"}) {
            home.getListClick(item(web, ""), 1);
            Intent i = next(home, CategoryWebViewScreen.class);
            assertEquals("https://m.daily-site.example/page", i.getStringExtra("link"));
            assertEquals("An item", i.getStringExtra("title"));
        }
        home.getListClick(item("info", ""), 1);
        assertEquals("<p>long</p>", next(home, InfoScreen.class).getStringExtra("content"));
        // The screen link is split at "/": "eng_songs/Evening%20Hymns" gives folder "eng_songs"
        // and subfolder "Evening%20Hymns", with the escape kept.
        home.getListClick(item("songs", "eng_songs/Evening%20Hymns"), 1);
        Intent songs = next(home, ResourceAudio.class);
        assertEquals("eng_songs", songs.getStringExtra("foldername"));
        assertEquals("Evening%20Hymns", songs.getStringExtra("subfoldername"));
        home.getListClick(item("sermons", "Conventions/Hebrews"), 1);
        Intent sermons = next(home, DiscoursesAudio.class);
        assertEquals("Conventions", sermons.getStringExtra("foldername"));
        assertEquals("Hebrews", sermons.getStringExtra("subfoldername"));
        // With an empty screen link, "sermons" opens the list of new sermons for the current
        // language.
        home.getListClick(item("sermons", ""), 1);
        assertEquals("sermons_new.php?language=ENG", next(home, NewDiscources.class).getStringExtra("newUrl"));
        // after the hymns drawer row, a books item still opens the bible studies
        home.findViewById(R.id.ll_main_HymnOfDawn).performClick();
        next(home, HymnsListView.class);
        home.getListClick(item("books", ""), 1);
        next(home, BibleStudiesCommentryActivity.class);
        // An unknown category starts nothing.
        home.getListClick(item("unknown", ""), 1);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void languageChoiceChangesTheLabelsAndTheNextFeed() throws Exception {
        HomeScreen home = start().get();
        View screen = home.getWindow().getDecorView();
        home.findViewById(R.id.txtSelectLanguage).performClick();
        PopupWindow popup = shadowOf((Application) app).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lstLanguage);
        // Laying the list out by hand with a tall bound makes all 20 rows child views, so
        // getChildAt(14) exists.
        list.layout(0, 0, 360, 10000);
        assertEquals(20, list.getCount());
        assertEquals("Romanian", text(list.getChildAt(14), R.id.txtlanguage));
        list.performItemClick(list.getChildAt(14), 14, 14);

        // Picking a row closes the popup, stores the language's name and switches the labels to
        // its code and translations.
        assertFalse(popup.isShowing());
        assertEquals("Romanian", SharedPreferencesHandler.getStringValues(home, "selected_language"));
        assertEquals("ROM", text(screen, R.id.txtSelectLanguage));
        assertEquals("Resurse Creștine", text(screen, R.id.textView_toptitle));
        assertEquals("Mana Cerească Zilnică", text(screen, R.id.txtheavenlymanne));
        shadowOf(Looper.getMainLooper()).idle();
        View header = ((ListView) home.findViewById(R.id.home_feed_list)).getChildAt(0);
        // In Romanian the header puts the day before the month, unlike the English order checked
        // in the first test.
        assertEquals("Mana Cerească Zilnică - " + day + " " + monthName, text(header, R.id.list_title));
        assertEquals("Astăzi", text(header, R.id.date));

        StubServer.requests.clear();
        home.findViewById(R.id.refresh).performClick();
        assertTrue(TestHost.idleUntil(() -> !StubServer.requests.isEmpty()));
        // The first request after the change carries the new language code, and a sermons item
        // builds its link with it too.
        assertTrue(StubServer.requests.get(0).endsWith("home_posts.php?os=android&version=8.0.3&language=ROM"));
        home.getListClick(item("sermons", ""), 1);
        assertEquals("sermons_new.php?language=ROM", next(home, NewDiscources.class).getStringExtra("newUrl"));
    }

    @Test
    public void everyLanguageChosenElsewhereGetsItsLabelsOnResume() throws Exception {
        ActivityController<HomeScreen> c = start();
        View screen = c.get().getWindow().getDecorView();
        String[] languages = LanguageManager.getDailyMannaLangyagesList();
        // The language at index i is paired with DailyMannaData at index i, so both lists must
        // keep the same order. A pause and resume applies a language stored while the screen was
        // in the background.
        for (int i = 0; i < languages.length; i++) {
            SharedPreferencesHandler.setStringValues(app, "selected_language", languages[i]);
            c.pause().resume();
            String code = LanguageManager.getLanguageCode(languages[i]);
            DailyMannaData data = DailyMannaData.getDailyMannaData(i);
            assertEquals(code, text(screen, R.id.txtSelectLanguage));
            assertEquals(data.toptitle, text(screen, R.id.textView_toptitle));
            // The title and the top title must begin in the same Unicode script, which catches
            // labels taken from another language's data.
            assertEquals(Character.UnicodeScript.of(data.title.trim().codePointAt(0)), Character.UnicodeScript.of(data.toptitle.codePointAt(0)));
            assertEquals(data.title.trim(), text(screen, R.id.txtheavenlymanne));
            shadowOf(Looper.getMainLooper()).idle();
            View header = ((ListView) c.get().findViewById(R.id.home_feed_list)).getChildAt(0);
            // Only ENG puts the month before the day; every other code puts the day first.
            assertEquals(data.title + " - " + (code.equals("ENG") ? monthName + " " + day : day + " " + monthName), text(header, R.id.list_title));
        }
    }

    @Test
    public void storedLanguageLabelsTheDrawerAtAnOfflineStart() {
        SharedPreferencesHandler.setStringValues(app, "selected_language", "Romanian");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen is built without waiting for a feed.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, new Intent(app, HomeScreen.class)).setup().get();
        View rows = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // The drawer header is already in the stored language at the first start.
        assertEquals("Mana Cerească Zilnică", text(rows, R.id.txtheavenlymanne));
    }

    @Test
    public void drawerOpensFromTheFilterButtonAndItsRowsOpenTheirScreens() throws Exception {
        HomeScreen home = start().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View rows = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // The filter button toggles the drawer, and settle lets each slide finish before its state
        // is checked.
        home.findViewById(R.id.filter).performClick();
        settle(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        home.findViewById(R.id.filter).performClick();
        settle(home);
        assertFalse(drawer.isDrawerVisible(Gravity.START));

        // ids and screens line up by index; the null entries, home and close, only close the
        // drawer.
        int[] ids = {R.id.ll_main_DailyManna, R.id.ll_precious_pro, R.id.ll_main_SongsinNight, R.id.ll_main_MorningDevotions,
                R.id.ll_main_HymnOfDawn, R.id.ll_main_AudioDiscource, R.id.ll_main_children, R.id.ll_main_AudioResources,
                R.id.ll_main_BibeStudio, R.id.ll_main_BibleVideos, R.id.ll_main_BibleFAQ, R.id.ll_main_MoreResources,
                R.id.ll_files, R.id.ll_main_home, R.id.ll_main_close};
        Class<?>[] screens = {DailyHeavenlyManna.class, PreciousPromisesActivity.class, DailyHeavenlyManna.class, MorningDevotions.class,
                HymnsListView.class, AudioDiscourses.class, ChildrenResourse.class, AudioResources.class,
                BibleStudiesCommentryActivity.class, BibleVideos.class, CategoryWebViewScreen.class, MoreResources.class,
                CategoryWebViewScreen.class, null, null};
        Intent[] opened = new Intent[ids.length];
        // The stub server is stopped for the drawer loop, so the FAQ and files rows open the links
        // from the app's string resources.
        StubServer.stop();
        for (int i = 0; i < ids.length; i++) {
            drawer.openDrawer(Gravity.START);
            settle(home);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            rows.findViewById(ids[i]).performClick();
            settle(home);
            assertFalse(drawer.isDrawerVisible(Gravity.START));
            if (screens[i] == null) {
                assertNull(shadowOf(home).getNextStartedActivity());
                continue;
            }
            // The start may come after posted work, so the queue is peeked, which leaves the
            // Intent in place, before next takes it.
            assertTrue(TestHost.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
            opened[i] = next(home, screens[i]);
            // The tapped row turns to the dialog background colour, while another row (row 1 when
            // row 0 was tapped) is white.
            assertEquals(ContextCompat.getColor(app, R.color.dialog_background_color), ((ColorDrawable) rows.findViewById(ids[i]).getBackground()).getColor());
            assertEquals(ContextCompat.getColor(app, R.color.white), ((ColorDrawable) rows.findViewById(ids[i == 0 ? 1 : 0]).getBackground()).getColor());
        }
        assertEquals("Daily Heavenly Manna |Manna|yes", extras(opened[0]));
        assertEquals("Songs in the night for|MannaSeara|no", extras(opened[2]));
        assertEquals("Bible Questions and Answers", opened[10].getStringExtra("title"));
        assertEquals(app.getString(R.string.bible_faq_link), opened[10].getStringExtra("link"));
        assertEquals("Bible Files", opened[12].getStringExtra("title"));
        assertEquals(app.getString(R.string.bible_files_link_backup), opened[12].getStringExtra("link"));

        // With the server back, the files row starts nothing at once and opens only after the link
        // arrives from the server.
        TestHost.start();
        rows.findViewById(R.id.ll_files).performClick();
        assertNull(shadowOf(home).peekNextStartedActivity());
        assertTrue(TestHost.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null));
        assertEquals("https://m.daily-site.example/cr/files/", next(home, CategoryWebViewScreen.class).getStringExtra("link"));
    }

    /** Lets the drawer's slide run to its end: the host draws no frames, so draw them here. */
    private static void settle(Activity a) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Twenty steps of 50 ms advance the clock by one second, with a frame drawn on each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    private static String extras(Intent i) {
        return i.getStringExtra("Title") + "|" + i.getStringExtra("FolderName") + "|" + i.getStringExtra("manna");
    }

    private static void menu(HomeScreen home, int item) {
        home.findViewById(R.id.changeView).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item is fired through the popup's listener, as a tap on it would do.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    private static ShadowActivity.IntentForResult forResult(Activity a, Class<?> screen) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(screen.getName(), r.intent.getComponent().getClassName());
        // The screens started for a result here use request code 100.
        assertEquals(100, r.requestCode);
        shadowOf(a).getNextStartedActivity(); // the same start, listed there too
        return r;
    }

    @Test
    public void topMenuOpensSettingsShowsWhatsNewAndSwitchesTheHomeView() throws Exception {
        HomeScreen home = start().get();
        menu(home, R.id.settings);
        forResult(home, MoreResources.class);

        menu(home, R.id.what_new);
        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertTrue(text(whatsNew.getWindow().getDecorView(), R.id.txtClick).contains("to view all updates including previous versions"));
        whatsNew.findViewById(R.id.btnOk).performClick();
        assertFalse(whatsNew.isShowing());
        // Closing the dialog opened from the menu leaves the stored app version empty, unlike OK
        // on the dialog shown at start.
        assertEquals("", SharedPreferencesHandler.getStringValues(app, "app_version"));

        menu(home, R.id.change_interface);
        ShadowActivity.IntentForResult change = forResult(home, HomeDialogScreen.class);
        // Here the dialog is really run with the Intent HomeScreen started, so its saved choice
        // and its result both come from its own code.
        HomeDialogScreen dialog = Robolectric.buildActivity(HomeDialogScreen.class, change.intent).setup().get();
        dialog.findViewById(R.id.checkBox2).performClick();
        dialog.findViewById(R.id.okay).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals("Second", SharedPreferencesHandler.getStringValues(app, "HomeView"));
        shadowOf(home).receiveResult(change.intent, Activity.RESULT_OK, null);
        // "Second" makes HomeScreen start HomeScreen1 and finish.
        next(home, HomeScreen1.class);
        assertTrue(home.isFinishing());
    }

    private static int whatsNewShown() {
        // Dialogs with a btnOk view are what's-new dialogs. The shown list keeps growing for the
        // whole test, so counts add up over the starts.
        return (int) ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btnOk) != null).count();
    }

    @Test
    public void whatsNewShowsOncePerAppVersion() throws Exception {
        start();
        assertEquals(1, whatsNewShown());
        // Cancelling does not store the version, so the next start shows the dialog again and the
        // count reaches 2.
        ShadowDialog.getShownDialogs().get(0).cancel();
        assertEquals("", SharedPreferencesHandler.getStringValues(app, "app_version"));
        start();
        assertEquals(2, whatsNewShown());
        // OK on the second-to-last shown dialog stores the app's version, after which a third
        // start shows none.
        ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2).findViewById(R.id.btnOk).performClick();
        assertEquals("8.0.3", SharedPreferencesHandler.getStringValues(app, "app_version"));
        start();
        assertEquals(2, whatsNewShown());
        // An older stored version makes the next start show it again, which brings the count to 3.
        SharedPreferencesHandler.setStringValues(app, "app_version", "8.0.2");
        start();
        assertEquals(3, whatsNewShown());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        HomeScreen home = start().get();
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            home.onBackPressed();
            AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Exit Application?", shadowOf(exit).getMessage().toString());
            // The positive button is "No" and keeps the screen open; the negative one, "Yes",
            // finishes it. Positive comes first, so the second back press still has a screen.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "No" : "Yes", exit.getButton(button).getText().toString());
            exit.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(exit.isShowing());
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, home.isFinishing());
        }
    }
}
