/*
 * Robolectric tests that drive the hymn screen, HymnsCantare, after it is opened from a row of the
 * hymn index, HymnsListView. They cover its text, font, sharing, previous/next, streamed audio
 * with notification, YouTube video and sheet music. Each test builds an index with
 * HymnsListViewTest.open, taps a row to get the starting intent, and then clicks the screen's
 * views. It checks the started intents, toasts, dialogs, the shadowed MediaPlayer and the
 * notification manager. Network answers come from StubServer, and some tests check its request
 * log.
 */
package com.ObdeDor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ObdeDor.activities_latest.PDFActivity;
import com.ObdeDor.constants.SharedPreferencesHandler;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.database.bible_commentary_books.BibleConstants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HymnsCantareTest {

    /**
     * Base of the English audio stream; the hymn number plus ".mp3" is appended, so hymn 1 streams
     * "1.mp3" and hymn 2 streams "2.mp3".
     */
    static final String ENG_AUDIO = "https://audio.media-host.example/embed/hymns_dawn/eng/";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, while the stub server is stopped only once after the whole
        // class.
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Taps the index's row at position and opens the hymn it starts. */
    static HymnsCantare openHymn(HymnsListView list, int position) {
        // setup() takes the activity through create, start and resume, so its views and fields are
        // bound before the caller clicks anything.
        return Robolectric.buildActivity(HymnsCantare.class, HymnsListViewTest.tapRow(list, position)).setup().get();
    }

    /**
     * Opens an index of the given language showing the given number of rows, then taps the row at
     * position.
     */
    static HymnsCantare openHymn(String language, int rows, int position) throws Exception {
        return openHymn(HymnsListViewTest.open(language, rows), position);
    }

    static Intent started(android.app.Activity activity) throws Exception {
        // Waits until some activity start is recorded and fails the test if none comes. The peek
        // leaves it queued, and the get then takes it off the queue, so a later call sees the next
        // start.
        assertTrue(TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps Listen and waits until its "Loading..." dialog has come and gone and the player plays. */
    static void play(HymnsCantare hymn) throws Exception {
        // The dialog shown before Listen is remembered so the wait can tell the new "Loading..."
        // dialog from an older one. The wait needs a different dialog that has closed, and a
        // playing player.
        Dialog before = ShadowDialog.getLatestDialog();
        hymn.audio.performClick();
        assertTrue(TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && !ShadowDialog.getLatestDialog().isShowing() && hymn.mediaPlayer.isPlaying()));
    }

    @Test
    public void hymnShowsItsTextInTheStoredFontAndShares() throws Exception {
        HymnsCantare hymn = openHymn("English", 6, 0);
        assertEquals("1. Hymn 1", HymnsCantare.Title.getText().toString());
        assertEquals("Hymn 1 text.", HymnsCantare.cantareText.getText().toString().trim());
        // With no stored size, the hymn text starts at 19.
        assertEquals(19f, HymnsCantare.cantareText.getTextSize(), 0.01);

        hymn.btn_font_size.performClick();
        Intent font = shadowOf(hymn).getNextStartedActivity();
        assertEquals("HymnsCantare", font.getStringExtra("ClassName"));
        // The font screen is built from the intent that the font button started, the same way the
        // system would launch it.
        CustomFontSeekbar seekbar = Robolectric.buildActivity(CustomFontSeekbar.class, font).setup().get();
        seekbar.seekBar.setProgress(12);
        // Moving the seek bar to 12 resizes both the text and the title to 25 at once, before Set
        // is pressed.
        assertEquals(25f, HymnsCantare.cantareText.getTextSize(), 0.01);
        assertEquals(25f, HymnsCantare.Title.getTextSize(), 0.01);
        seekbar.set.performClick();
        // Set is what stores the size, under "FontSize".
        assertEquals(25, SharedPreferencesHandler.getIntValues(hymn, "FontSize"));

        hymn.share.performClick();
        Intent share = shadowOf(hymn).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hymn of Dawn", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the title and text, each after a blank spacer line, with the share
        // link at the end.
        assertTrue(text, text.startsWith("\n \n1. Hymn 1\n \nHymn 1 text.") && text.endsWith("\n \n \n" + Validator.shareLink));
    }

    /** Previous and next move within the list the hymn was picked from (a range tab here), and stop at its ends. */
    @Test
    public void previousAndNextStayWithinTheShownList() throws Exception {
        HymnsListView list = HymnsListViewTest.open("English", 6);
        // This tab shows the range starting at hymn 101, so the first row opened is 101.
        list.textView002.performClick();
        HymnsCantare hymn = openHymn(list, 0);
        assertEquals("101. Hymn 101", HymnsCantare.Title.getText().toString());

        hymn.findViewById(R.id.imgLeft).performClick();
        // 101 is the first hymn of the tab, so previous shows a toast and stays.
        assertEquals("No more Records", ShadowToast.getTextOfLatestToast());
        hymn.findViewById(R.id.imgRight).performClick();
        assertEquals("102. Hymn 102", HymnsCantare.Title.getText().toString());
        assertEquals("Hymn 102 text.", HymnsCantare.cantareText.getText().toString().trim());
        // Clearing the toasts means the next check can only pass on a new "No more Records".
        ShadowToast.reset();
        // 102 is the last hymn of the tab, so next stops there.
        hymn.findViewById(R.id.imgRight).performClick();
        assertEquals("No more Records", ShadowToast.getTextOfLatestToast());
        hymn.findViewById(R.id.imgLeft).performClick();
        assertEquals("101. Hymn 101", HymnsCantare.Title.getText().toString());
    }

    /** Listen streams the hymn's mp3 with play/pause, -/+10 s, seek, the ongoing notification; back stops it all. */
    @Test
    public void listenStreamsTheHymnWithControlsAndNotification() throws Exception {
        HymnsCantare hymn = openHymn("English", 6, 0);
        // The player panel stays hidden until Listen is tapped.
        assertEquals(View.GONE, hymn.rl_audioPlayer.getVisibility());
        play(hymn);
        MediaPlayer player = hymn.mediaPlayer;
        assertEquals(View.VISIBLE, hymn.rl_audioPlayer.getVisibility());
        assertEquals(DataSource.toDataSource(ENG_AUDIO + "1.mp3"), shadowOf(player).getDataSource());
        // The stubbed stream lasts 60 s, shown as 01:00.
        assertEquals("01:00", hymn.endTimeField.getText().toString());
        NotificationManager manager = (NotificationManager) hymn.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue((shown.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the notification brings back HymnsCantare.
        assertEquals(HymnsCantare.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        hymn.findViewById(R.id.btn_dailyHeavenly_play_pauseButton).performClick();
        assertEquals("Pausing sound", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, hymn.findViewById(R.id.btn_dailyHeavenly_play_playButton).getVisibility());
        // Each forward step seeks 10 s; the idle lets the posted seek finish. Four steps from 0
        // give 40000 ms.
        for (int i = 0; i < 4; i++) {
            hymn.findViewById(R.id.imgForward).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(40000, player.getCurrentPosition());
        // One reverse step goes back 10 s, from 40000 to 30000.
        hymn.findViewById(R.id.imgReverse).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(30000, player.getCurrentPosition());
        hymn.findViewById(R.id.btn_dailyHeavenly_play_playButton).performClick();
        assertEquals("Playing sound", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isPlaying());
        SeekBar seekBar = hymn.findViewById(R.id.seekBar_audioPlay);
        // A touch-down on the seek bar seeks to its progress as a share of the duration. 75 of 100
        // on a 60000 ms stream gives 45000 ms.
        seekBar.setProgress(75);
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(45000, player.getCurrentPosition());
        // A buffering update of 40 percent becomes the seek bar's secondary progress.
        hymn.onBufferingUpdate(player, 40);
        assertEquals(40, seekBar.getSecondaryProgress());

        // Back finishes the screen, stops the player and removes the ongoing notification.
        hymn.btn_back_homeScreen.performClick();
        assertTrue(hymn.isFinishing());
        assertTrue(!player.isPlaying());
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /** The notification's play/pause button pauses and resumes the hymn, swapping its icon and the screen's buttons. */
    @Test
    public void notificationButtonPausesAndResumesTheHymn() throws Exception {
        HymnsCantare hymn = openHymn("English", 6, 0);
        play(hymn);
        // contentView is the notification's RemoteViews. Applying it inflates real views, so a
        // click on its button sends that button's intent to the screen.
        View button = HymnsCantare.contentView.apply(hymn, null).findViewById(R.id.isplaying);
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(hymn.mediaPlayer.isPlaying());
        // After a pause, the notification shows the play icon and the screen shows its play
        // button.
        assertEquals(R.drawable.play, TestHost.notificationIcon());
        assertEquals(View.VISIBLE, hymn.findViewById(R.id.btn_dailyHeavenly_play_playButton).getVisibility());
        // A second click on the same button resumes, and the pause icon and button come back.
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(hymn.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, TestHost.notificationIcon());
        assertEquals(View.VISIBLE, hymn.findViewById(R.id.btn_dailyHeavenly_play_pauseButton).getVisibility());
    }

    /** A second play, and a play after "next", stream the hymn shown (known slips: the URL grew, the old source played). */
    @Test
    public void playingAgainOrAfterNextStreamsTheShownHymn() throws Exception {
        HymnsCantare hymn = openHymn("English", 6, 0);
        play(hymn);
        // From here the player keeps a device's state rules: setDataSource only when idle.
        shadowOf(hymn.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Moving to the next hymn stops the current playback.
        hymn.findViewById(R.id.imgRight).performClick();
        assertTrue(!hymn.mediaPlayer.isPlaying());
        // Listen after next must stream hymn 2's file.
        play(hymn);
        assertEquals(DataSource.toDataSource(ENG_AUDIO + "2.mp3"), shadowOf(hymn.mediaPlayer).getDataSource());
        // Listening again to the same hymn keeps the same source.
        play(hymn);
        assertEquals(DataSource.toDataSource(ENG_AUDIO + "2.mp3"), shadowOf(hymn.mediaPlayer).getDataSource());
    }

    /** Video asks the server for the hymn's YouTube id and YouTubeAPI plays it; only the English and Romanian hymn books offer it. */
    @Test
    public void videoOpensYouTubeWithTheHymnsId() throws Exception {
        // The third row is hymn 3, so the server is asked with language ENG and hymn 3.
        HymnsCantare hymn = openHymn("English", 6, 2);
        assertEquals(View.VISIBLE, hymn.video.getVisibility());
        hymn.video.performClick();
        assertTrue(StubServer.requests.contains("https://m.media-host.example/webservices/cr/hymns_youtube.php?language=ENG&hymn=3"));
        Intent youtube = shadowOf(hymn).getNextStartedActivity();
        // The id the server returns is passed on unchanged as the "YoutubeURL" extra.
        assertEquals("eng-hymn-03", youtube.getStringExtra("YoutubeURL"));
        YouTubeAPI player = Robolectric.buildActivity(YouTubeAPI.class, youtube).setup().get();
        WebView web = player.findViewById(R.id.webview);
        // YouTubeAPI loads the YouTube embed page for that id in its WebView.
        assertEquals("https://www.youtube.com/embed/eng-hymn-03", shadowOf(web).getLastLoadedUrl());
        player.back_button.performClick();
        assertTrue(player.isFinishing());

        // The Romanian book offers video but hides the sheet music button.
        HymnsListView list = HymnsListViewTest.open("Romanian", 2);
        hymn = openHymn(list, 1);
        assertEquals(View.VISIBLE, hymn.video.getVisibility());
        assertEquals(View.INVISIBLE, hymn.findViewById(R.id.btn_dailyMana_music).getVisibility());
        hymn.video.performClick();
        assertEquals("rom-hymn-02", shadowOf(hymn).getNextStartedActivity().getStringExtra("YoutubeURL"));

        // The old adapter is kept so the wait can see it replaced once the camp tab reloads with 2
        // rows.
        Object before = list.hymnsList.getAdapter();
        list.layout_camp.performClick();
        HymnsListViewTest.reloaded(list, before, 2);
        // Camp hymns and French hymns hide the video button.
        assertEquals(View.INVISIBLE, openHymn(list, 0).video.getVisibility());
        assertEquals(View.INVISIBLE, openHymn("French", 2, 0).video.getVisibility());
    }

    /** The English hymn book's sheet music is the asset, copied to the files folder and shown in PDFActivity. */
    @Test
    public void englishSheetMusicOpensFromTheAssets() throws Exception {
        HymnsCantare hymn = openHymn("English", 6, 3);
        hymn.findViewById(R.id.btn_dailyMana_music).performClick();
        Intent pdf = started(hymn);
        // The English sheet music is copied from the assets into a folder under ROOT_FOLDER, and
        // the started intent points at that copy.
        File copy = new File(BibleConstants.ROOT_FOLDER, "androidx.multidex/101.pdf");
        assertEquals(Uri.fromFile(copy), pdf.getData());
        try (InputStream asset = hymn.getAssets().open("101.pdf")) {
            // The copy must match the asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }

        PDFActivity viewer = Robolectric.buildActivity(PDFActivity.class, pdf).setup().get();
        // Here the viewer's pdfView is read as a TextView holding the file's URI.
        assertEquals(Uri.fromFile(copy).toString(), ((TextView) viewer.findViewById(R.id.pdfView)).getText().toString());
        viewer.findViewById(R.id.fabBack).performClick();
        assertTrue(viewer.isFinishing());
    }

    /** Other books (a hymn book and a camp book) download their zip once, with progress, and open the unzipped pdf. */
    @Test
    public void otherSheetMusicIsDownloadedOnceAndUnzipped() throws Exception {
        HymnsCantare hymn = openHymn("Polish", 2, 1);
        hymn.findViewById(R.id.btn_dailyMana_music).performClick();
        // The first tap downloads the book's zip behind a progress dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(Uri.fromFile(new File(BibleConstants.ROOT_FOLDER, "HymnsCantere_POL/unzipped/Polish/2.pdf")), started(hymn).getData());
        assertEquals("Download Complete!", ShadowToast.getTextOfLatestToast());
        // The request count is taken so the second tap can be shown to reuse the unzipped file
        // without another download.
        int requests = StubServer.requests.size();
        hymn.findViewById(R.id.btn_dailyMana_music).performClick();
        assertEquals(Uri.fromFile(new File(BibleConstants.ROOT_FOLDER, "HymnsCantere_POL/unzipped/Polish/2.pdf")), started(hymn).getData());
        assertEquals(requests, StubServer.requests.size());
        assertTrue(StubServer.requests.contains("https://m.media-host.example/webservices/cr/resources/hymns_pdf/pol/Polish.zip"));

        // The "link_from_children_screen" extra opens the English camp book instead of the hymn
        // book.
        Intent children = new Intent(RuntimeEnvironment.getApplication(), HymnsListView.class).putExtra("link_from_children_screen", "yes");
        hymn = openHymn(HymnsListViewTest.open("English", children, 2), 0);
        hymn.findViewById(R.id.btn_dailyMana_music).performClick();
        // The camp book's zip is unzipped under its own folder, and hymn 1 opens from there.
        assertEquals(Uri.fromFile(new File(BibleConstants.ROOT_FOLDER, "HymnsCampBook_ENG/unzipped/English1/1.pdf")), started(hymn).getData());
    }
}
