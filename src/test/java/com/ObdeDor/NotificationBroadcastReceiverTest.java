package com.ObdeDor;

import static com.ObdeDor.FavoritesTest.HEBREWS;
import static com.ObdeDor.FavoritesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.BrateRo.database.TestAdapter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationBroadcastReceiverTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** Taps play/pause on the ongoing notification; returns the icon the notification then shows. */
    static int tapNotificationButton() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        shadowOf(manager).getNotification(1).contentView.apply(app, null).findViewById(R.id.isplaying).performClick();
        ShadowLooper.idleMainLooper();
        ImageView icon = shadowOf(manager).getNotification(1).contentView.apply(app, null).findViewById(R.id.isplaying);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static void press(String action) {
        new NotificationBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(action));
    }

    private static ListView playFirst(Class<? extends android.app.Activity> screen, Intent intent) throws Exception {
        ListView list = Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.listview_audio_discourses);
        assertTrue(TestHost.idleUntil(() -> list.getChildCount() > 0));
        tap(list, 0, R.id.rl_devotional_row);
        return list;
    }

    /** Each action toggles only its own screen's player; starting one stream stops another screen's. */
    @Test
    public void eachActionReachesItsOwnScreensPlayer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        playFirst(DiscoursesAudio.class, new Intent(app, DiscoursesAudio.class)
                .putExtra("foldername", "Conventions").putExtra("subfoldername", "Hebrews"));
        assertTrue(TestHost.idleUntil(() -> DiscoursesAudio.mediaPlayer.isPlaying()));
        FavoritesTest.save(TestAdapter::SaveFavorite, "Faith And Hope.mp3subfolderHebrews link" + HEBREWS + "Faith_And_Hope.mp3");
        playFirst(Favorites.class, new Intent(app, Favorites.class).putExtra("FvrtOrDown", "Favorite"));
        assertTrue(TestHost.idleUntil(() -> Favorites.mediaPlayer.isPlaying()));
        assertTrue(DiscoursesAudio.mediaPlayer.isPlaying());

        press("com.example.favorite.isplaying");
        assertFalse(Favorites.mediaPlayer.isPlaying());
        assertTrue(DiscoursesAudio.mediaPlayer.isPlaying());
        press("com.example.localnotificationpoc.isplaying");
        assertFalse(DiscoursesAudio.mediaPlayer.isPlaying());
        press("com.example.localnotificationpoc.isplaying");
        assertTrue(DiscoursesAudio.mediaPlayer.isPlaying());
        assertFalse(Favorites.mediaPlayer.isPlaying());

        playFirst(ResourceAudio.class, new Intent(app, ResourceAudio.class)
                .putExtra("foldername", "eng_songs").putExtra("subfoldername", "Evening%20Hymns"));
        assertTrue(TestHost.idleUntil(() -> ResourceAudio.mediaPlayer.isPlaying()));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(DiscoursesAudio.mediaPlayer).getState());
        press("com.example.resourceaudio.isplaying");
        assertFalse(ResourceAudio.mediaPlayer.isPlaying());
    }
}
