/*
 * Robolectric tests for DailyHeavenlyManna in the modes its "manna" extra selects: "yes" for the
 * daily manna, "no" for songs in the night and "children" for the children's manna. They check the
 * texts shown per stored language, paging, the language popup, favourites stored through
 * MannaDataSource and opened from their list, sharing, font size, audio with its notification, and
 * the More menu. Helpers build the starting intent, drive dialogs and popups and read the
 * favourites table directly. Before each test TestHost.start runs and the today calendar is moved
 * to 2024.
 */
package com.ObdeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ObdeDor.activities_latest.ChildrenResourse;
import com.ObdeDor.database.manna.MannaDataSource;
import com.ObdeDor.database.manna.MannaModal;
import com.ObdeDor.utils.ChildrenMannaData;
import com.ObdeDor.utils.DailyMannaData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DailyHeavenlyMannaTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** Today in a leap year, as the screen pages: February always has 29 days. */
    private final Calendar today = Calendar.getInstance();

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // Only the year is changed; month and day stay at the clock's current date, which is the
        // day the screen opens on.
        today.set(Calendar.YEAR, 2024);
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** As its callers start it: HomeScreen's drawer and header ("yes", "no"), ChildrenResourse ("children"). */
    private ActivityController<DailyHeavenlyManna> start(String manna) {
        // "no" and "children" get their own Title and FolderName; any other value, such as "other"
        // in mannaExtraChoosesTheCategory, gets the daily manna pair, whose title ends in a space.
        String[] extras = manna.equals("no") ? new String[]{"Songs in the night for", "MannaSeara"}
                : manna.equals("children") ? new String[]{"Children Daily Manna", "ChildrensManna"} : new String[]{"Daily Heavenly Manna ", "Manna"};
        Intent i = new Intent(app, DailyHeavenlyManna.class).putExtra("Title", extras[0]).putExtra("FolderName", extras[1]).putExtra("manna", manna);
        // The controller is returned rather than the activity so that a test can pause and resume
        // the screen later.
        return Robolectric.buildActivity(DailyHeavenlyManna.class, i).setup();
    }

    private DailyHeavenlyManna open(String manna) {
        return start(manna).get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Month is 1-based here, so day(3, 5) gives "March 5".
     */
    private static String day(int month, int day) {
        return new DateFormatSymbols(Locale.ENGLISH).getMonths()[month - 1] + " " + day;
    }

    private String day(Calendar c) {
        // Calendar months run from 0, so one is added here and day(int, int) takes it off again.
        return day(c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The date dialog of the search button, set to month/day and confirmed. */
    private static void pick(DailyHeavenlyManna a, int month, int day) {
        click(a, R.id.btn_dailyMana_search);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The year is fixed at 2024 to match today, and the picker's month is zero-based.
        picker.getDatePicker().updateDate(2024, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the screen's posted work finish before the test reads its views.
        ShadowLooper.idleMainLooper();
    }

    /** The "More" menu's list; the item with that title is tapped unless title is null. */
    private ListView more(DailyHeavenlyManna a, String title) {
        click(a, R.id.btn_dailyMana_more);
        // The popup's content view is the menu's ListView itself.
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // A null title skips the loop, so the caller only gets the list, for example to count its
        // items.
        for (int p = 0; title != null && p < list.getCount(); p++) {
            if (list.getItemAtPosition(p).toString().equals(title)) list.performItemClick(null, p, 0);
        }
        return list;
    }

    private static ListView languages(Activity a) {
        click(a, R.id.txtSelectLanguage);
        // Unlike the More menu, the language popup's content wraps the list, so lstLanguage is
        // looked up inside it.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lstLanguage);
    }

    private static int icon(DailyHeavenlyManna a) {
        // Returns the drawable resource the favourite button's background was created from, for
        // comparison with manna_favorites_full or manna_favorites_empty.
        return shadowOf(a.findViewById(R.id.btn_favorites).getBackground()).getCreatedFromResId();
    }

    private List<MannaModal> favourites(String category) throws Exception {
        // Each call opens its own data source on the application context and closes it after
        // reading.
        MannaDataSource source = new MannaDataSource(app);
        source.open();
        List<MannaModal> list = source.getFavorites(category);
        source.close();
        return list;
    }

    private static void swipe(View v, float fromX, float toX) {
        // The swipe sends one down, one move at the midpoint and one up, 10 ms apart, all at y =
        // 100. Going right to left from 300 to 50 pages forward, and the reverse pages back.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void showsEachCategorysDayInTheStoredLanguage() throws Exception {
        // commit writes synchronously, so the screens opened below already see Tamil.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selected_language", "Tamil").commit();
        String m = new DateFormatSymbols(Locale.ENGLISH).getMonths()[today.get(Calendar.MONTH)];
        int d = today.get(Calendar.DAY_OF_MONTH);
        // Month and day without padding, such as "3/5", as the children's image and PDF URLs use
        // them.
        String md = (today.get(Calendar.MONTH) + 1) + "/" + d;

        DailyHeavenlyManna manna = open("yes");
        DailyMannaData tamil = DailyMannaData.getDailyMannaData(DailyMannaData.getCase("TAM"));
        // The daily manna screen shows the stored language's code and that language's title, with
        // the day before the month name.
        assertEquals("TAM", text(manna, R.id.txtSelectLanguage));
        assertEquals(tamil.title.trim() + " - " + d + " " + m, text(manna, R.id.tv_dailyHeaven_date));
        assertEquals(" ( :)", text(manna, R.id.tv_dailyHeaven_title));
        assertEquals("Daily Manna for " + m + " " + d + ".", text(manna, R.id.tv_dailyHeaven_description).trim());
        assertEquals(tamil.yesterday, text(manna, R.id.btn_dailyHeavenly_yesterdayQuote));

        DailyHeavenlyManna songs = open("no");
        // The songs screen shows ENG and English texts although Tamil is stored.
        assertEquals("ENG", text(songs, R.id.txtSelectLanguage));
        assertEquals("Songs in the night for - " + m + " " + d, text(songs, R.id.tv_dailyHeaven_date));
        assertEquals("Songs in the Night for " + m + " " + d + ".", text(songs, R.id.tv_dailyHeaven_description).trim());

        ChildrenResourse menu = Robolectric.buildActivity(ChildrenResourse.class).setup().get();
        click(menu, R.id.ll_daily_mannaa);
        // The children screen is opened with the exact intent the ChildrenResourse menu started.
        DailyHeavenlyManna children = Robolectric.buildActivity(DailyHeavenlyManna.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        assertEquals("TAM", text(children, R.id.txtSelectLanguage));
        assertEquals(ChildrenMannaData.getChildrenMannaData(ChildrenMannaData.getCase("TAM")).title.trim() + " - " + d + " " + m,
                text(children, R.id.tv_dailyHeaven_date));
        assertEquals("Children Manna for " + m + " " + d + ".", text(children, R.id.tv_dailyHeaven_description).trim());
        assertEquals(View.VISIBLE, children.findViewById(R.id.ll_children_easy_manna).getVisibility());
        String base = "https://m.audio-library.example/manna_children/";
        // Waits until StubServer has recorded the thumbnail request for today's month and day.
        assertTrue(TestHost.idleUntil(() -> StubServer.requests.contains(base + "thumbs/" + md + ".jpg")));
        click(children, R.id.ll_children_easy_manna);
        Intent picture = shadowOf(children).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, picture.getAction());
        assertEquals(base + "easy/" + md + ".jpg", picture.getDataString());
        click(children, R.id.pdf_lesson);
        assertEquals(base + "pdf/" + md + ".pdf", shadowOf(children).getNextStartedActivity().getDataString());
    }

    @Test
    public void buttonsAndSwipesPageByDayAndTodayReturns() {
        DailyHeavenlyManna a = open("yes");
        String now = day(today);
        // From here today holds tomorrow's date, while now keeps the current one.
        today.add(Calendar.DAY_OF_MONTH, 1);
        String next = day(today);
        View page = a.findViewById(R.id.tv_scrollview_screen);

        click(a, R.id.btn_dailyHeavenly_tomorrowQuote);
        assertTrue(text(a, R.id.tv_dailyHeaven_date).endsWith(next));
        click(a, R.id.btn_dailyHeavenly_yesterdayQuote);
        assertTrue(text(a, R.id.tv_dailyHeaven_date).endsWith(now));
        // A right-to-left swipe pages forward one day, like the tomorrow button.
        swipe(page, 300, 50);
        assertTrue(text(a, R.id.tv_dailyHeaven_date).endsWith(next));
        swipe(page, 50, 300);
        assertTrue(text(a, R.id.tv_dailyHeaven_date).endsWith(now));
        click(a, R.id.btn_dailyHeavenly_tomorrowQuote);
        click(a, R.id.btn_dailyHeavenly_tomorrowQuote);
        // Two days ahead the audio button reads "Today", and tapping it returns to the current
        // day.
        assertEquals("Today", text(a, R.id.btn_dailyHeavenly_audio));
        click(a, R.id.btn_dailyHeavenly_audio);
        assertTrue(text(a, R.id.tv_dailyHeaven_date).endsWith(now));
    }

    @Test
    public void pagingCrossesMonthEndsAndTheYearEnd() {
        DailyHeavenlyManna a = open("yes");
        // Each row holds picked month, picked day, button, expected month and expected day. {2,
        // 28} forward gives February 29 because 2024 is a leap year, and {12, 31} forward wraps to
        // January 1.
        int[][] steps = {{12, 31, R.id.btn_dailyHeavenly_tomorrowQuote, 1, 1}, {1, 1, R.id.btn_dailyHeavenly_yesterdayQuote, 12, 31},
                {2, 28, R.id.btn_dailyHeavenly_tomorrowQuote, 2, 29}, {2, 29, R.id.btn_dailyHeavenly_tomorrowQuote, 3, 1},
                {3, 1, R.id.btn_dailyHeavenly_yesterdayQuote, 2, 29}, {4, 30, R.id.btn_dailyHeavenly_tomorrowQuote, 5, 1},
                {5, 1, R.id.btn_dailyHeavenly_yesterdayQuote, 4, 30}};
        for (int[] s : steps) {
            pick(a, s[0], s[1]);
            click(a, s[2]);
            assertEquals("Daily Manna for " + day(s[3], s[4]) + ".", text(a, R.id.tv_dailyHeaven_description).trim());
        }
    }

    @Test
    public void pickedDateIsShown() {
        DailyHeavenlyManna a = open("yes");
        pick(a, 7, 4);
        // The English title puts the month name before the day, unlike the Tamil and Romanian
        // texts.
        assertEquals("Daily Heavenly Manna - July 4", text(a, R.id.tv_dailyHeaven_date));
        assertEquals("Daily Manna for July 4.", text(a, R.id.tv_dailyHeaven_description).trim());
    }

    @Test
    public void languagePopupStoresTheLanguageAndReloadsTheSameDay() {
        DailyHeavenlyManna a = open("yes");
        // Moving one day forward first shows that a language change keeps the displayed day rather
        // than going back to today.
        click(a, R.id.btn_dailyHeavenly_tomorrowQuote);
        today.add(Calendar.DAY_OF_MONTH, 1);
        ListView list = languages(a);
        assertEquals(20, list.getCount());
        // Position 14 of the 20 languages is Romanian, the same index DailyMannaData takes below.
        list.performItemClick(null, 14, 0);
        DailyMannaData rom = DailyMannaData.getDailyMannaData(14);
        assertEquals("Romanian", PreferenceManager.getDefaultSharedPreferences(app).getString("selected_language", null));
        assertEquals("ROM", text(a, R.id.txtSelectLanguage));
        assertEquals(rom.yesterday, text(a, R.id.btn_dailyHeavenly_yesterdayQuote));
        assertEquals(rom.title.trim() + " - " + today.get(Calendar.DAY_OF_MONTH) + " "
                + new DateFormatSymbols(Locale.ENGLISH).getMonths()[today.get(Calendar.MONTH)], text(a, R.id.tv_dailyHeaven_date));

        // The songs screen offers one language and the children screen two.
        assertEquals(1, languages(open("no")).getCount());
        assertEquals(2, languages(open("children")).getCount());
    }

    @Test
    public void favouriteToggleStoresTheDayAndMyFavouritesOpensIt() throws Exception {
        DailyHeavenlyManna a = open("yes");
        pick(a, 3, 5);
        click(a, R.id.btn_favorites);
        assertEquals(R.drawable.manna_favorites_full, icon(a));
        // "manna" is the category of the "yes" screen; 305 is month 3 times 100 plus day 5.
        MannaModal row = favourites("manna").get(0);
        assertEquals(305, row.getMd_id());
        assertEquals(3, row.getMonth());
        assertEquals("March 5", row.getMonthString() + " " + row.getDayString());

        // Paging away first lets the returned result visibly bring back March 5.
        click(a, R.id.btn_dailyHeavenly_tomorrowQuote);
        more(a, "My favorites");
        // My favorites starts the list for a result, passing the screen's category.
        Intent list = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("manna", list.getStringExtra("category"));
        DailyHeavenlyMannaFavorites favs = Robolectric.buildActivity(DailyHeavenlyMannaFavorites.class, list).setup().get();
        ListView rows = favs.findViewById(R.id.lstFavorites);
        assertEquals(1, rows.getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("March 5", ((TextView) first.findViewById(R.id.txtMannaDate)).getText().toString());
        first.findViewById(R.id.row).performClick();
        assertTrue(favs.isFinishing());
        // The two activities were built separately, so the list's result code and intent are
        // handed back by hand.
        shadowOf(a).receiveResult(list, shadowOf(favs).getResultCode(), shadowOf(favs).getResultIntent());
        assertEquals("Daily Manna for March 5.", text(a, R.id.tv_dailyHeaven_description).trim());
        assertEquals(R.drawable.manna_favorites_full, icon(a));

        // Tapping again on a stored day removes it from the table.
        click(a, R.id.btn_favorites);
        assertEquals(R.drawable.manna_favorites_empty, icon(a));
        assertTrue(favourites("manna").isEmpty());
    }

    @Test
    public void favouriteIconFollowsTheExactDayOfItsCategory() throws Exception {
        DailyHeavenlyManna a = open("yes");
        pick(a, 12, 25);
        click(a, R.id.btn_favorites);
        // December 2 and January 2 share a month or a day number with December 25 but stay empty;
        // only the exact day counts.
        pick(a, 12, 2);
        assertEquals(R.drawable.manna_favorites_empty, icon(a));
        pick(a, 1, 2);
        assertEquals(R.drawable.manna_favorites_empty, icon(a));
        pick(a, 12, 24);
        // Paging from December 24 onto December 25 turns the icon full, and onto December 26 empty
        // again.
        click(a, R.id.btn_dailyHeavenly_tomorrowQuote);
        assertEquals(R.drawable.manna_favorites_full, icon(a));
        click(a, R.id.btn_dailyHeavenly_tomorrowQuote);
        assertEquals(R.drawable.manna_favorites_empty, icon(a));
        click(a, R.id.btn_dailyHeavenly_yesterdayQuote);
        assertEquals(R.drawable.manna_favorites_full, icon(a));

        // A new screen of the same category finds the stored day, while the songs screen, another
        // category, does not.
        DailyHeavenlyManna again = open("yes");
        pick(again, 12, 25);
        assertEquals(R.drawable.manna_favorites_full, icon(again));
        DailyHeavenlyManna songs = open("no");
        pick(songs, 12, 25);
        assertEquals(R.drawable.manna_favorites_empty, icon(songs));
    }

    @Test
    public void daysWhoseDigitsJoinAlikeKeepTheirOwnFavourite() throws Exception {
        DailyHeavenlyManna a = open("yes");
        // January 11 and November 1 both give the digits 111 when month and day are joined, yet
        // each keeps its own favourite and two rows are stored.
        pick(a, 1, 11);
        click(a, R.id.btn_favorites);
        pick(a, 11, 1);
        assertEquals(R.drawable.manna_favorites_empty, icon(a));
        click(a, R.id.btn_favorites);
        assertEquals(R.drawable.manna_favorites_full, icon(a));
        assertEquals(2, favourites("manna").size());
    }

    @Test
    public void pagingOverAMonthEndShowsAndTogglesThatDaysFavourite() throws Exception {
        DailyHeavenlyManna a = open("yes");
        // April 30 is reached from May 1 by paging, not picking. Coming back to May 1 shows its
        // favourite, and toggling there deletes it.
        pick(a, 5, 1);
        click(a, R.id.btn_favorites);
        click(a, R.id.btn_dailyHeavenly_yesterdayQuote);
        assertEquals(R.drawable.manna_favorites_empty, icon(a));
        click(a, R.id.btn_dailyHeavenly_tomorrowQuote);
        assertEquals(R.drawable.manna_favorites_full, icon(a));
        click(a, R.id.btn_favorites);
        assertTrue(favourites("manna").isEmpty());
    }

    @Test
    public void mannaExtraChoosesTheCategory() throws Exception {
        String[][] cases = {{"yes", "manna"}, {"no", "songsnight"}, {"children", "mannachildren"}, {"other", "manna"}};
        for (int k = 0; k < cases.length; k++) {
            DailyHeavenlyManna a = open(cases[k][0]);
            // Case k picks June k + 1, so its stored id is 601 + k; the assertion message names
            // the manna value.
            pick(a, 6, k + 1);
            click(a, R.id.btn_favorites);
            assertEquals(cases[k][0], 601 + k, favourites(cases[k][1]).get(0).getMd_id());
        }
    }

    @Test
    public void sharesTheReadingAndKeepsTheChosenFontSize() {
        ActivityController<DailyHeavenlyManna> screen = start("yes");
        DailyHeavenlyManna a = screen.get();
        pick(a, 3, 5);
        click(a, R.id.btn_dailyMana_share);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The Title extra ends in a space, and the expected subject has two spaces before the
        // date.
        assertEquals("Daily Heavenly Manna  March 5", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Daily Manna for March 5."));

        click(a, R.id.btn_dailyMana_textSize);
        // The text-size button opens CustomFontSeekbar, naming this screen in the ClassName extra.
        Intent font = shadowOf(a).getNextStartedActivity();
        assertEquals("DailyHeavenlyManna", font.getStringExtra("ClassName"));
        CustomFontSeekbar seek = Robolectric.buildActivity(CustomFontSeekbar.class, font).setup().get();
        ((SeekBar) seek.findViewById(R.id.seekBar)).setProgress(11);
        // Moving the seek bar to 11 already changes this screen's reading text to 24 before okay
        // is tapped.
        assertEquals(24f, ((TextView) a.findViewById(R.id.tv_dailyHeaven_description)).getTextSize(), 0f);
        click(seek, R.id.okay);
        assertTrue(seek.isFinishing());
        // Okay stores the size under FontSize and closes the picker.
        assertEquals(24, PreferenceManager.getDefaultSharedPreferences(app).getInt("FontSize", 0));
        ((TextView) a.findViewById(R.id.tv_dailyHeaven_date)).setTextSize(19);
        screen.pause().resume();
        // On resume the screen applies the stored size of 24 again.
        assertEquals(24f, ((TextView) a.findViewById(R.id.tv_dailyHeaven_date)).getTextSize(), 0f);
    }

    @Test
    public void streamsTheDaysAudioAndTheNotificationTogglesIt() throws Exception {
        DailyHeavenlyManna a = open("yes");
        pick(a, 3, 5);
        click(a, R.id.btn_audio);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_dailyMana_audioPlay).getVisibility());
        // The static player only reports playing after idling, so the test waits for it.
        assertTrue(TestHost.idleUntil(() -> DailyHeavenlyManna.mediaPlayer.isPlaying()));
        ShadowMediaPlayer player = shadowOf(DailyHeavenlyManna.mediaPlayer);
        // The stream URL carries the language and the picked month and day.
        assertEquals(DataSource.toDataSource("https://audio.media-host.example/embed/manna/eng/3/5.mp3"), player.getDataSource());
        assertEquals("Buffering...", ShadowToast.getTextOfLatestToast());
        // "01:00" is a 60000 ms length, and the seeks below stay inside it.
        assertEquals("01:00", text(a, R.id.btn_dailyHeavenly_totalTime));

        click(a, R.id.imgForward);
        ShadowLooper.idleMainLooper();
        click(a, R.id.imgForward);
        ShadowLooper.idleMainLooper();
        // Each forward tap moves 10000 ms on and each reverse tap 10000 ms back, so two forwards
        // and one reverse leave 10000.
        assertEquals(20000, DailyHeavenlyManna.mediaPlayer.getCurrentPosition());
        click(a, R.id.imgReverse);
        ShadowLooper.idleMainLooper();
        assertEquals(10000, DailyHeavenlyManna.mediaPlayer.getCurrentPosition());
        SeekBar bar = a.findViewById(R.id.seekBar_audioPlay);
        bar.setProgress(50);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        // With the bar at progress 50, a touch seeks to 30000, half of the 60000 ms length.
        assertEquals(30000, DailyHeavenlyManna.mediaPlayer.getCurrentPosition());

        click(a, R.id.btn_dailyHeavenly_play_pauseButton);
        assertFalse(DailyHeavenlyManna.mediaPlayer.isPlaying());
        click(a, R.id.btn_dailyHeavenly_play_playButton);
        assertTrue(DailyHeavenlyManna.mediaPlayer.isPlaying());

        NotificationManager nm = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Notification id 1 carries the player's "Daily heavenly manna." text.
        assertEquals("Daily heavenly manna.", shadowOf(nm).getNotification(1).extras.getString("android.text"));
        // Applying the notification's RemoteViews gives a real view whose isplaying control can be
        // clicked. Each click toggles playback, and a pause through it also shows the screen's
        // play button.
        View playing = DailyHeavenlyManna.contentView.apply(app, null).findViewById(R.id.isplaying);
        playing.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(DailyHeavenlyManna.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_dailyHeavenly_play_playButton).getVisibility());
        playing.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(DailyHeavenlyManna.mediaPlayer.isPlaying());
        DailyHeavenlyManna.mediaPlayer.seekTo(55000);
        ShadowLooper.idleMainLooper();
        click(a, R.id.imgForward);
        ShadowLooper.idleMainLooper();
        // From 55000 a forward step would pass the end, so the position stops at 60000, the full
        // length.
        assertEquals(60000, DailyHeavenlyManna.mediaPlayer.getCurrentPosition());

        Intent reopen = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        // The notification's content intent reopens the daily manna screen with manna "yes".
        assertEquals("yes", Robolectric.buildActivity(DailyHeavenlyManna.class, reopen).setup().get().getIntent().getStringExtra("manna"));
    }

    @Test
    public void videoOpensTheDaysYouTubeIdAndSubscribeItsPage() {
        DailyHeavenlyManna a = open("yes");
        pick(a, 3, 5);
        more(a, "Video");
        // The video lookup sends the language code and the picked day and month.
        assertTrue(StubServer.requests.contains("https://m.daily-site.example/webservices/cr/manna_youtube.php?language=ENG&date=5&month=3"));
        Intent video = shadowOf(a).getNextStartedActivity();
        // The id from that lookup is passed on as YoutubeURL, and YouTubeAPI loads it as an embed
        // URL.
        assertEquals("eng-m03-d05", video.getStringExtra("YoutubeURL"));
        YouTubeAPI player = Robolectric.buildActivity(YouTubeAPI.class, video).setup().get();
        assertEquals("https://www.youtube.com/embed/eng-m03-d05", shadowOf((android.webkit.WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());

        more(a, "Subscribe");
        Intent page = shadowOf(a).getNextStartedActivity();
        CategoryWebViewScreen web = Robolectric.buildActivity(CategoryWebViewScreen.class, page).setup().get();
        // Subscribe opens CategoryWebViewScreen on the subscription page.
        assertEquals("https://m.daily-site.example/includes/cr/manna_subscribe.php", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void videoAndSubscribeAreOfferedForEnglishRomanianAndRussianDailyMannaOnly() {
        // Each row is stored language, manna mode and expected number of More items; only Romanian
        // and Russian daily manna give 5, the other rows 3.
        String[][] cases = {{"Tamil", "yes", "3"}, {"English", "no", "3"}, {"English", "children", "3"}, {"Romanian", "yes", "5"}, {"Russian", "yes", "5"}};
        for (String[] c : cases) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selected_language", c[0]).commit();
            // The assertion message joins language and mode so that a failing row is named.
            assertEquals(c[0] + c[1], Integer.parseInt(c[2]), more(open(c[1]), null).getCount());
        }
    }
}
