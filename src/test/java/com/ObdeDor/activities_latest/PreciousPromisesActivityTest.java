/*
 * Exercises the precious-promises reader and its favourites screen against a three-entry ENG book,
 * with the language preference set to English before each test. Helpers read views, open popups
 * and query the favourites and history tables directly, so each test can compare the screen with
 * what was stored. The reader records each entry it shows in the history table, marks favourites
 * per language, streams an entry's audio with an ongoing notification, and takes its font size
 * from a separate seekbar screen. The favourites screen hands a picked entry back through an
 * activity result.
 */
package com.ObdeDor.activities_latest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ObdeDor.CustomFontSeekbar;
import com.ObdeDor.R;
import com.ObdeDor.TestHost;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.ObdeDor.database.precious_books.PreciousBookModal;
import com.ObdeDor.database.precious_books.PreciousResoucesDataSource;
import com.ObdeDor.database.precious_books.PreciousResoucesHistoryDataSource;
import com.ObdeDor.utils.Utilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PreciousPromisesActivityTest {

    /**
     * The application context used for preferences, the data sources and the notification checks.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        // The reader turns this stored name into the code "ENG" shown in its language box.
        Utilities.getSharedPreferences(app).edit().putString("selected_language", "English").commit();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Started as HomeScreen's drawer row and feed item start it: no extras. */
    private PreciousPromisesActivity open() {
        return Robolectric.buildActivity(PreciousPromisesActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks a view, then returns the list of the popup it shows. */
    private ListView popupList(Activity a, int clicked, int list) {
        click(a, clicked);
        // The popup is found as the application's latest one, so it must be read right after the
        // click that shows it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(list);
    }

    private static String row(ListView list, int index, int textId) {
        // A fresh row view is built from the adapter with no view to reuse, so its text is read
        // without relying on the list's own child views.
        View v = list.getAdapter().getView(index, null, list);
        return ((TextView) v.findViewById(textId)).getText().toString();
    }

    private List<Integer> historyPositions(String language) throws Exception {
        PreciousResoucesHistoryDataSource history = new PreciousResoucesHistoryDataSource(app);
        history.open();
        List<Integer> positions = new ArrayList<>();
        // Positions are zero-based entry indexes, so Promise 1 is 0; the tests take the table's
        // order as the order of visits.
        for (PreciousBookModal m : history.getHistorys(language)) positions.add(m.getPosition());
        history.close();
        return positions;
    }

    private ArrayList<PreciousBookModal> favorites(String language) throws Exception {
        PreciousResoucesDataSource favorites = new PreciousResoucesDataSource(app);
        favorites.open();
        ArrayList<PreciousBookModal> list = favorites.getFavorites(language);
        favorites.close();
        return list;
    }

    private static int favoriteIcon(Activity a) {
        // The resource id the toggle's background was created from tells solid (favoured) from
        // strike (not favoured).
        return shadowOf(a.findViewById(R.id.btnFavoriteToggle).getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensTheStoredLanguagesBookAtItsFirstEntryWithWorkingLinks() {
        PreciousPromisesActivity a = open();
        // Opening leaves the ENG book database at this path under ROOT_FOLDER, which
        // TestHost.start pointed at the app's files folder.
        assertTrue(new File(BibleConstants.ROOT_FOLDER + "/Bible_Resources_n/PreciousPromisesENG/precious_promises_eng.db").exists());
        assertEquals("ENG", text(a, R.id.txtSelectLanguage));
        assertEquals("Promise 1", text(a, R.id.txtTitle));
        TextView content = a.findViewById(R.id.txtContent);
        assertTrue(content.getText().toString().startsWith("Placeholder text of promise 1."));
        // The content text carries URL spans; the link movement method makes them tappable, and
        // tapping the first starts a view Intent for its URL.
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        links[0].onClick(content);
        Intent browse = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(links[0].getURL(), browse.getDataString());
        assertTrue(browse.getDataString().startsWith("http"));
        // The index box shows the hint "Index" until an arrow or a pick sets its text.
        assertEquals("Index", ((TextView) a.findViewById(R.id.txtSelectedIndex)).getHint().toString());
    }

    @Test
    public void arrowsReachBothEndsAndRecordEveryMove() throws Exception {
        PreciousPromisesActivity a = open();
        click(a, R.id.imgLeft);
        // Left on the first entry only shows a toast and keeps Promise 1.
        assertEquals("No more records", ShadowToast.getTextOfLatestToast());
        assertEquals("Promise 1", text(a, R.id.txtTitle));
        click(a, R.id.imgRight);
        click(a, R.id.imgRight);
        assertEquals("Promise 3", text(a, R.id.txtTitle));
        assertEquals("Promise 3", text(a, R.id.txtSelectedIndex));
        // Cleared so the next assertion sees a new toast, not the earlier one with the same text.
        ShadowToast.reset();
        click(a, R.id.imgRight);
        assertEquals("No more records", ShadowToast.getTextOfLatestToast());
        click(a, R.id.imgLeft);
        assertEquals("Promise 2", text(a, R.id.txtTitle));
        // History holds one position per shown entry: 0 on opening, then 1, 2 and 1 for the three
        // moves that changed the entry; the two blocked moves add nothing.
        assertEquals(List.of(0, 1, 2, 1), historyPositions("ENG"));
    }

    @Test
    public void indexPopupShowsThePickedEntry() {
        PreciousPromisesActivity a = open();
        ListView index = popupList(a, R.id.txtSelectedIndex, R.id.lstBiblesInstalled);
        // One index row per entry of the three-entry book.
        assertEquals(3, index.getCount());
        assertEquals("Promise 3", row(index, 2, R.id.txtChapter));
        // Picking position 2 shows the third entry, both title and content.
        index.performItemClick(null, 2, 2);
        assertEquals("Promise 3", text(a, R.id.txtTitle));
        assertTrue(text(a, R.id.txtContent).startsWith("Placeholder text of promise 3."));
    }

    @Test
    public void languagePopupStoresTheLanguageAndOpensItsBookAtTheStart() throws Exception {
        // Removed so the reader opens with no stored language; the history below shows it still
        // opens the ENG book.
        Utilities.getSharedPreferences(app).edit().remove("selected_language").commit();
        PreciousPromisesActivity a = open();
        click(a, R.id.imgRight);
        ListView languages = popupList(a, R.id.txtSelectLanguage, R.id.lstLanguage);
        assertEquals(1, languages.getCount());
        assertEquals("English", row(languages, 0, R.id.txtlanguage));
        languages.performItemClick(null, 0, 0);
        // The pick stores the language's display name, not its code.
        assertEquals("English", Utilities.getSharedPreferences(app).getString("selected_language", null));
        assertEquals("ENG", text(a, R.id.txtSelectLanguage));
        assertEquals("Promise 1", text(a, R.id.txtTitle));
        // Positions 0 and 1 come from opening and the arrow; reopening the book after the pick
        // records entry 0 again.
        assertEquals(List.of(0, 1, 0), historyPositions("ENG"));
    }

    @Test
    public void favouriteIsListedReopenedAndDeletedOnTheFavouritesScreen() throws Exception {
        PreciousPromisesActivity a = open();
        click(a, R.id.imgRight);
        click(a, R.id.btnFavoriteToggle);
        assertEquals(R.drawable.favorites_solid, favoriteIcon(a));
        // Favourite rows store the entry's rowid, one more than its position: the second entry,
        // position 1, is rowid 2.
        assertEquals(2, favorites("ENG").get(0).getRowid());

        click(a, R.id.btnFavorites);
        ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        // The favourites screen is started for a result with request code 100, and that result
        // later moves the reader to the picked entry.
        assertEquals(100, forResult.requestCode);
        Intent started = forResult.intent;
        assertEquals(PreciousFavoritesActivity.class.getName(), started.getComponent().getClassName());
        PreciousFavoritesActivity favs = Robolectric.buildActivity(PreciousFavoritesActivity.class, started).setup().get();
        assertEquals("ENG", text(favs, R.id.txtSelectLanguage));
        ListView languages = popupList(favs, R.id.txtSelectLanguage, R.id.lstLanguage);
        languages.performItemClick(null, 0, 0);
        ListView list = favs.findViewById(R.id.lstFovorites);
        assertEquals(1, list.getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Promise 2", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.txtContent)).getText().toString().startsWith("Placeholder text of promise 2."));
        // Tapping a favourite row finishes the screen with RESULT_OK.
        first.findViewById(R.id.row).performClick();
        assertTrue(favs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(favs).getResultCode());

        // The reader is first moved back to Promise 1, so showing Promise 2 afterwards can only
        // come from the delivered result.
        click(a, R.id.imgLeft);
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, shadowOf(favs).getResultIntent());
        assertEquals("Promise 2", text(a, R.id.txtTitle));
        assertEquals(R.drawable.favorites_solid, favoriteIcon(a));

        // A second favourites screen is built from the same Intent to test deletion.
        favs = Robolectric.buildActivity(PreciousFavoritesActivity.class, started).setup().get();
        list = favs.findViewById(R.id.lstFovorites);
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgDelete).performClick();
        // Delete first shows this confirmation dialog.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you would like to delete this?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is drained so any posted list refresh has run before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        // The row is gone from both the adapter and the favourites table.
        assertTrue(favorites("ENG").isEmpty());
    }

    @Test
    public void recentPopupListsTheHistoryAndATapShowsThatEntry() throws Exception {
        PreciousPromisesActivity a = open();
        click(a, R.id.imgRight);
        click(a, R.id.imgRight);
        ListView recent = popupList(a, R.id.btnRecent, R.id.lstFovorites);
        // Three history rows: the opening and two arrow moves.
        assertEquals(3, recent.getCount());
        assertEquals("Promise 2", row(recent, 1, R.id.txtTitle));
        recent.performItemClick(null, 1, 1);
        assertEquals("Promise 2", text(a, R.id.txtTitle));
        // Picking from the recent popup adds its position to history like any other move.
        assertEquals(List.of(0, 1, 2, 1), historyPositions("ENG"));
    }

    @Test
    public void audioStreamsTheEntryWithItsControlsAndNotificationUntilBack() throws Exception {
        PreciousPromisesActivity a = open();
        click(a, R.id.imgRight);
        click(a, R.id.btn_dailyMana_audio);
        // The audio button shows the player bar and a progress dialog before playback starts.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_audioPlay).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Playback begins asynchronously, so the looper is driven until the player is playing.
        assertTrue(TestHost.idleUntil(() -> PreciousPromisesActivity.mediaPlayer.isPlaying()));
        ShadowMediaPlayer player = shadowOf(PreciousPromisesActivity.mediaPlayer);
        // The stream URL is built from the language code and the entry number, so the second entry
        // plays 2.mp3.
        assertEquals(DataSource.toDataSource("https://audio.media-host.example/embed/precious_promises/ENG/2.mp3"),
                player.getDataSource());
        assertEquals("Buffering...", ShadowToast.getTextOfLatestToast());
        // The total time comes from the 60000 ms length TestHost gives every player, shown as
        // 01:00.
        assertEquals("01:00", text(a, R.id.btn_totalTime));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        // Notification 1 is ongoing, and its tap Intent reopens the reader.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PreciousPromisesActivity.class.getName(), tap.getComponent().getClassName());

        click(a, R.id.btn_pauseButton);
        assertFalse(PreciousPromisesActivity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_play_playButton).getVisibility());
        click(a, R.id.btn_play_playButton);
        assertTrue(PreciousPromisesActivity.mediaPlayer.isPlaying());
        click(a, R.id.imgForward);
        ShadowLooper.idleMainLooper();
        // Forward moves 10 s from position 0; reverse then returns to 0.
        assertEquals(10000, PreciousPromisesActivity.mediaPlayer.getCurrentPosition());
        click(a, R.id.imgReverse);
        ShadowLooper.idleMainLooper();
        assertEquals(0, PreciousPromisesActivity.mediaPlayer.getCurrentPosition());
        SeekBar seek = a.findViewById(R.id.seekBar_audioPlay);
        // The touch applies the seekbar's progress: 30000 ms is half of 60000, so progress 50 is
        // half of a 0 to 100 range.
        seek.setProgress(50);
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(30000, PreciousPromisesActivity.mediaPlayer.getCurrentPosition());

        click(a, R.id.btn_back_homeScreen);
        assertTrue(a.isFinishing());
        assertFalse(PreciousPromisesActivity.mediaPlayer.isPlaying());
        // Back stops playback and cancels every notification.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void notificationButtonPausesAndResumesThePromise() throws Exception {
        PreciousPromisesActivity a = open();
        click(a, R.id.btn_dailyMana_audio);
        assertTrue(TestHost.idleUntil(() -> PreciousPromisesActivity.mediaPlayer.isPlaying()));
        // The notification's custom layout is inflated so its play/pause button can be clicked.
        View button = PreciousPromisesActivity.contentView.apply(app, null).findViewById(R.id.isplaying);
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PreciousPromisesActivity.mediaPlayer.isPlaying());
        // While paused the posted notification shows the play icon; after resuming it shows the
        // pause icon.
        assertEquals(R.drawable.play, TestHost.notificationIcon());
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PreciousPromisesActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, TestHost.notificationIcon());
    }

    @Test
    public void fontSizeIsShownStoredAndAppliedOnTheNextOpening() {
        PreciousPromisesActivity a = open();
        click(a, R.id.btn_dailyMana_textSize);
        Intent font = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomFontSeekbar.class.getName(), font.getComponent().getClassName());
        // Setting progress 5 already resizes the reader's content to 18 sp, before okay is
        // pressed.
        CustomFontSeekbar seekbar = Robolectric.buildActivity(CustomFontSeekbar.class, font).setup().get();
        ((SeekBar) seekbar.findViewById(R.id.seekBar)).setProgress(5);
        // 18 sp converted to pixels, the unit getTextSize reports.
        float px18 = 18 * app.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(px18, ((TextView) a.findViewById(R.id.txtContent)).getTextSize(), 0.01);
        click(seekbar, R.id.okay);
        // Okay stores the size in sp, 18 for progress 5, under FontSize.
        assertEquals(18, Utilities.getSharedPreferences(app).getInt("FontSize", 0));
        // A newly opened reader applies the stored size to its title as well.
        assertEquals(px18, ((TextView) open().findViewById(R.id.txtTitle)).getTextSize(), 0.01);
    }

    @Test
    public void favouriteAndHistoryRowsBelongToTheirLanguage() throws Exception {
        PreciousBookModal other = new PreciousBookModal();
        // A ROM row with the same rowid and position as the first ENG entry, so only the language
        // tells them apart.
        other.setRowid(1);
        other.setTitle("Other 1");
        other.setContent("<p>Other</p>");
        other.setLanguage("ROM");
        other.setPosition(0);
        PreciousResoucesDataSource favs = new PreciousResoucesDataSource(app);
        favs.open();
        favs.createFovorite(other);
        favs.close();
        PreciousResoucesHistoryDataSource history = new PreciousResoucesHistoryDataSource(app);
        history.open();
        history.createFovorite(other);
        history.close();

        PreciousPromisesActivity a = open();
        click(a, R.id.btnFavoriteToggle);
        // One click turns the icon solid, so the ROM row with the same rowid did not count as an
        // ENG favourite.
        assertEquals(R.drawable.favorites_solid, favoriteIcon(a));
        assertEquals("Promise 1", favorites("ENG").get(0).getTitle());
        PreciousFavoritesActivity list = Robolectric.buildActivity(PreciousFavoritesActivity.class).setup().get();
        // Started with no Intent, the favourites screen lists only the ENG row.
        assertEquals(1, ((ListView) list.findViewById(R.id.lstFovorites)).getCount());
        click(a, R.id.btnFavoriteToggle);
        assertEquals(R.drawable.favorites_strike, favoriteIcon(a));
        assertTrue(favorites("ENG").isEmpty());
        // Removing the ENG favourite leaves the ROM row in place.
        assertEquals("Other 1", favorites("ROM").get(0).getTitle());
        ListView recent = popupList(a, R.id.btnRecent, R.id.lstFovorites);
        // The recent popup lists only the one ENG history row from opening; the ROM history row is
        // neither listed nor changed.
        assertEquals(1, recent.getCount());
        assertEquals(List.of(0), historyPositions("ROM"));
    }
}
