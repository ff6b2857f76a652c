/*
 * Drives the sermon list screen under Robolectric against StubServer, and holds the static helpers
 * that the other audio screen tests import. Those helpers open a screen with string extras, wait
 * for its list to fill, read row text, tap rows, read TestAdapter's lists and check what the
 * shared MediaPlayer is streaming. Each test here opens the screen with a folder and a subfolder
 * and waits for two rows. It then checks playback and its controls, the hand-off of a PDF row to
 * another app, and the star, share and download actions on a ticked row, in both the views and the
 * stored rows.
 */
package com.ObdeDor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BrateRo.database.TestAdapter;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import stubserver.StubServer;

/** Also holds the steps the other audio screens' tests share. */
@RunWith(RobolectricTestRunner.class)
public class DiscoursesAudioTest {

    /**
     * Base link of the Hebrews subfolder; the tests append file names to it to build the exact
     * data source the player must be given.
     */
    static final String HEBREWS = "https://m.sermon-library.example/audio/sermons/ENG/Conventions/Hebrews/";
    static final String ROMANS = "https://m.sermon-library.example/audio/sermons/ENG/Studies/Romans/";
    static final String CHILDREN = "https://m.audio-library.example/audio/resources/ENG/eng_songs/Pass%20It%20On%20-%20Children/";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, not once per class, so each test begins from whatever
        // TestHost.start sets up.
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after every test in the class has finished.
        StubServer.stop();
    }

    /**
     * Extras are name/value pairs in order: open(X, "a", "1", "b", "2") puts a=1 and b=2. An odd
     * count throws ArrayIndexOutOfBoundsException because extras[i + 1] runs past the end. setup()
     * takes the activity through create, start and resume, so its views exist when it is returned.
     */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen's list once it shows the given number of rows. */
    static ListView list(Activity screen, int rows) throws Exception {
        ListView list = screen.findViewById(R.id.listview_audio_discourses);
        // Both conditions are needed: getCount is the adapter's row count, while getChildCount > 0
        // means rows have been laid out as views, which title and tap reach through getChildAt.
        // The result of idleUntil is asserted, so a list that never reaches the count fails the
        // test here.
        assertTrue(TestHost.idleUntil(() -> list.getCount() == rows && list.getChildCount() > 0));
        return list;
    }

    static String text(View parent, int view) {
        return ((TextView) parent.findViewById(view)).getText().toString();
    }

    static String text(Activity screen, int view) {
        // Searching from the decor view covers the whole window, not only the content layout.
        return text(screen.getWindow().getDecorView(), view);
    }

    /** The Intent a tap started, after checking which screen it opens. */
    static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so the next call sees a
        // later start; if nothing was started, getComponent throws NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static String title(ListView list, int row) {
        return text(list.getChildAt(row), R.id.tv_morningdevotional_titles);
    }

    /** Taps a view (the row, its check box) of a shown list row. */
    static void tap(ListView list, int row, int view) {
        // row indexes the laid-out child views, so it matches the adapter position only while the
        // list shows its first rows.
        list.getChildAt(row).findViewById(view).performClick();
        // Runs the work the click posted, so its effects can be seen as soon as tap returns.
        ShadowLooper.idleMainLooper();
    }

    /** TestAdapter's store, opened as the screens open it. */
    static TestAdapter db() {
        // Each call builds a new adapter, and createDatabase runs before open.
        TestAdapter db = new TestAdapter(RuntimeEnvironment.getApplication());
        db.createDatabase();
        db.open();
        return db;
    }

    /** The rows of one of TestAdapter's lists, oldest first. */
    static List<String> rows(Function<TestAdapter, Cursor> list) {
        List<String> rows = new ArrayList<>();
        // Only column 0 is read. The loop begins with moveToNext, so an empty cursor gives an
        // empty list.
        for (Cursor c = list.apply(db()); c.moveToNext(); ) rows.add(c.getString(0));
        return rows;
    }

    static File download(String name) {
        // download("") is the download folder itself; FavoritesTest uses that to create it.
        return new File(BibleConstants.ROOT_FOLDER + "/ChristianREs/" + name);
    }

    static boolean playing(MediaPlayer player, String link) {
        // Both must hold: a player still streaming an earlier link, or one paused on the right
        // link, does not count.
        return player.isPlaying() && shadowOf(player).getDataSource().equals(DataSource.toDataSource(link));
    }

    /** Taps play/pause on the ongoing notification; returns the icon the notification then shows. */
    static int tapNotificationButton() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Notification id 1 is looked up and its RemoteViews inflated into a new view tree, whose
        // isplaying view takes the click.
        shadowOf(manager).getNotification(1).contentView.apply(app, null).findViewById(R.id.isplaying).performClick();
        ShadowLooper.idleMainLooper();
        // The notification is inflated again after the looper has run, because the first tree
        // still shows the icon from before the click.
        ImageView icon = shadowOf(manager).getNotification(1).contentView.apply(app, null).findViewById(R.id.isplaying);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Taps a row: its link streams, the notification pauses and resumes it, and its end plays the next link. */
    static void playsThenNext(Supplier<MediaPlayer> player, ListView list, int row, String link, String next) throws Exception {
        // The player is fetched through the Supplier at each check, so the checks follow whichever
        // object the screen's static field holds at that moment.
        tap(list, row, R.id.rl_devotional_row);
        assertTrue(TestHost.idleUntil(() -> playing(player.get(), link)));
        // The first tap pauses, and the notification then offers play; the second tap resumes it
        // and shows pause.
        assertEquals(R.drawable.play, tapNotificationButton());
        assertFalse(player.get().isPlaying());
        assertEquals(R.drawable.pause, tapNotificationButton());
        assertTrue(player.get().isPlaying());
        // Fires the end-of-track listener directly, so the screen has to move on to the next link
        // without the audio actually reaching its end.
        shadowOf(player.get()).invokeCompletionListener();
        assertTrue(TestHost.idleUntil(() -> playing(player.get(), next)));
    }

    /** Ticks a row for the star (confirmed), then for share and download (with progress); returns the shared text. */
    static String tickActions(Activity screen, ListView list, int row) throws Exception {
        tap(list, row, R.id.checkBox);
        screen.findViewById(R.id.starIM).performClick();
        // The star leads to a confirmation dialog, whose positive button is pressed before the
        // next step.
        assertEquals("Audio added to favorite successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        tap(list, row, R.id.checkBox);
        screen.findViewById(R.id.shareicon).performClick();
        // The share Intent is taken before the download starts, so its text can still be returned
        // at the end.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        screen.findViewById(R.id.downloadIM).performClick();
        assertTrue(TestHost.idleUntil(() -> "Download Complete!".equals(ShadowToast.getTextOfLatestToast())));
        // The latest dialog is taken as the download's ProgressDialog and must read 100 once the
        // completion toast has shown.
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Set by start() at the beginning of each test.
     */
    private DiscoursesAudio screen;
    private ListView list;

    /** As DiscourseFolder's rows and HomeScreen's "sermons" feed items ("folder/subfolder") start it. */
    private void start(String folder, String subfolder) throws Exception {
        screen = open(DiscoursesAudio.class, "subfoldername", subfolder, "foldername", folder);
        // Both subfolders used here list exactly two rows from the stub.
        list = list(screen, 2);
    }

    private void click(int view) {
        screen.findViewById(view).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsTheSubfolderAndPlaysASermonWithItsControls() throws Exception {
        start("Conventions", "Hebrews");
        assertEquals("Hebrews", text(screen, R.id.title));
        assertEquals("Faith And Hope", title(list, 0));
        // The row subtitle is the subfolder and the duration, separated by " | ".
        assertEquals("Hebrews | 35:10", text(list.getChildAt(0), R.id.tv_morningdevotional_subtitle));
        playsThenNext(() -> DiscoursesAudio.mediaPlayer, list, 0, HEBREWS + "Faith_And_Hope.mp3", HEBREWS + "The_Better_Covenant.mp3");
        // Recent rows read "title - subfolder link" followed by the URL. The single row shows that
        // only the tapped sermon is recorded, not the one that played after the first finished.
        assertEquals(Collections.singletonList("Faith And Hope - Hebrews link" + HEBREWS + "Faith_And_Hope.mp3"), rows(TestAdapter::getRecent));
        // The player bar already shows the sermon that started after the completion.
        assertEquals("The Better Covenant", text(screen, R.id.audio_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_dailyMana_audioPlay).getVisibility());

        // Forward moves the position from 0 to 30000 ms, and reverse brings it back to 0.
        click(R.id.imgForward);
        assertEquals(30000, DiscoursesAudio.mediaPlayer.getCurrentPosition());
        click(R.id.imgReverse);
        assertEquals(0, DiscoursesAudio.mediaPlayer.getCurrentPosition());
        SeekBar bar = screen.findViewById(R.id.seekBar_audioPlay);
        bar.setProgress(50);
        // The bar's progress is set first, then a touch-down event is sent to it, and the seek is
        // checked once the looper has run.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(30000, DiscoursesAudio.mediaPlayer.getCurrentPosition());
        click(R.id.btn_dailyHeavenly_play_pauseButton);
        assertFalse(DiscoursesAudio.mediaPlayer.isPlaying());
        // Pausing brings back the play button.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_dailyHeavenly_play_playButton).getVisibility());
        click(R.id.btn_dailyHeavenly_play_playButton);
        assertTrue(DiscoursesAudio.mediaPlayer.isPlaying());
    }

    @Test
    public void aPdfItemOpensOutside() throws Exception {
        start("Studies", "Romans");
        // The second Romans row is a PDF: tapping it starts an ACTION_VIEW Intent for the file's
        // link, not the player.
        tap(list, 1, R.id.rl_devotional_row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse(ROMANS + "Romans_Study_Notes.pdf"), next.getData());
        // Opening the PDF records nothing in Recent.
        assertTrue(rows(TestAdapter::getRecent).isEmpty());
    }

    @Test
    public void tickedSermonsAreFavouredSharedAndDownloaded() throws Exception {
        start("Conventions", "Hebrews");
        String link = HEBREWS + "The_Better_Covenant.mp3";
        // The shared text is "Audio sermon: ", the title, " - " and the link, then blank lines and
        // Validator.shareLink.
        assertEquals("Audio sermon: The Better Covenant - " + link + "\n\n\n \n \n" + Validator.shareLink, tickActions(screen, list, 1));
        // Favourite rows have a space before "link", while download rows have none; FavoritesTest
        // relies on this difference when labels are shown.
        assertEquals(Collections.singletonList("The Better Covenant.mp3subfolderHebrews link" + link), rows(TestAdapter::getFavorite));
        assertEquals(Collections.singletonList("The Better Covenant.mp3subfolderHebrewslink" + link), rows(TestAdapter::getDownload));
        // The file is saved under the title with ".mp3", not under the link's file name, and must
        // have length 1668.
        assertEquals(1668, download("The Better Covenant.mp3").length());
    }
}
