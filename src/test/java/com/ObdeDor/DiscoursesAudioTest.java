package com.ObdeDor;

import static com.ObdeDor.FavoritesTest.HEBREWS;
import static com.ObdeDor.FavoritesTest.download;
import static com.ObdeDor.FavoritesTest.rows;
import static com.ObdeDor.FavoritesTest.tap;
import static com.ObdeDor.FavoritesTest.title;
import static com.ObdeDor.NotificationBroadcastReceiverTest.tapNotificationButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BrateRo.database.TestAdapter;
import com.ObdeDor.constants.Validator;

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

import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DiscoursesAudioTest {

    private DiscoursesAudio screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** As DiscourseFolder's rows and HomeScreen's "sermons" feed items ("folder/subfolder") start it. */
    private void start(String folder, String subfolder, int rows) throws Exception {
        screen = Robolectric.buildActivity(DiscoursesAudio.class, new Intent(RuntimeEnvironment.getApplication(), DiscoursesAudio.class)
                .putExtra("subfoldername", subfolder).putExtra("foldername", folder)).setup().get();
        list = screen.findViewById(R.id.listview_audio_discourses);
        assertTrue(TestHost.idleUntil(() -> list.getChildCount() == rows));
    }

    private boolean playing(String link) {
        return DiscoursesAudio.mediaPlayer.isPlaying()
                && shadowOf(DiscoursesAudio.mediaPlayer).getDataSource().equals(DataSource.toDataSource(link));
    }

    private void click(int view) {
        screen.findViewById(view).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    @Test
    public void listsTheSubfolderAndPlaysASermonWithItsControls() throws Exception {
        start("Conventions", "Hebrews", 2);
        assertEquals("Hebrews", text(R.id.title));
        assertEquals("Faith And Hope", title(list, 0));
        assertEquals("Hebrews | 35:10", ((TextView) list.getChildAt(0).findViewById(R.id.tv_morningdevotional_subtitle)).getText().toString());
        tap(list, 0, R.id.rl_devotional_row);
        assertTrue(TestHost.idleUntil(() -> playing(HEBREWS + "Faith_And_Hope.mp3")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_dailyMana_audioPlay).getVisibility());
        assertEquals("Faith And Hope", text(R.id.audio_name));
        assertEquals(Collections.singletonList("Faith And Hope - Hebrews link" + HEBREWS + "Faith_And_Hope.mp3"), rows(TestAdapter::getRecent));

        click(R.id.imgForward);
        assertEquals(30000, DiscoursesAudio.mediaPlayer.getCurrentPosition());
        click(R.id.imgReverse);
        assertEquals(0, DiscoursesAudio.mediaPlayer.getCurrentPosition());
        SeekBar bar = screen.findViewById(R.id.seekBar_audioPlay);
        bar.setProgress(50);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(30000, DiscoursesAudio.mediaPlayer.getCurrentPosition());
        click(R.id.btn_dailyHeavenly_play_pauseButton);
        assertFalse(DiscoursesAudio.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_dailyHeavenly_play_playButton).getVisibility());
        click(R.id.btn_dailyHeavenly_play_playButton);
        assertTrue(DiscoursesAudio.mediaPlayer.isPlaying());

        assertEquals(R.drawable.play, tapNotificationButton());
        assertFalse(DiscoursesAudio.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, tapNotificationButton());
        assertTrue(DiscoursesAudio.mediaPlayer.isPlaying());

        shadowOf(DiscoursesAudio.mediaPlayer).invokeCompletionListener();
        assertTrue(TestHost.idleUntil(() -> playing(HEBREWS + "The_Better_Covenant.mp3")));
        assertEquals("The Better Covenant", text(R.id.audio_name));
    }

    @Test
    public void aPdfItemOpensOutside() throws Exception {
        start("Studies", "Romans", 2);
        tap(list, 1, R.id.rl_devotional_row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("https://m.sermon-library.example/audio/sermons/ENG/Studies/Romans/Romans_Study_Notes.pdf"), next.getData());
        assertTrue(rows(TestAdapter::getRecent).isEmpty());
    }

    @Test
    public void tickedSermonsAreFavouredDownloadedAndShared() throws Exception {
        start("Conventions", "Hebrews", 2);
        tap(list, 0, R.id.checkBox);
        tap(list, 1, R.id.checkBox);
        screen.findViewById(R.id.starIM).performClick();
        assertEquals(Arrays.asList("Faith And Hope.mp3subfolderHebrews link" + HEBREWS + "Faith_And_Hope.mp3",
                "The Better Covenant.mp3subfolderHebrews link" + HEBREWS + "The_Better_Covenant.mp3"), rows(TestAdapter::getFavorite));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Audio added to favorite successfully", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        tap(list, 1, R.id.checkBox);
        screen.findViewById(R.id.downloadIM).performClick();
        assertTrue(TestHost.idleUntil(() -> rows(TestAdapter::getDownload).size() == 1));
        assertEquals("The Better Covenant.mp3subfolderHebrewslink" + HEBREWS + "The_Better_Covenant.mp3", rows(TestAdapter::getDownload).get(0));
        assertEquals(1668, download("The Better Covenant.mp3").length());
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
        assertTrue(TestHost.idleUntil(() -> "Download Complete!".equals(ShadowToast.getTextOfLatestToast())));

        ShadowLooper.idleMainLooper();
        tap(list, 0, R.id.checkBox);
        screen.findViewById(R.id.shareicon).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Audio sermon: Faith And Hope - " + HEBREWS + "Faith_And_Hope.mp3\n\n\n \n \n" + Validator.shareLink,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
