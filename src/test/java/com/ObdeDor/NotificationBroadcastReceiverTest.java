/*
 * A Robolectric test that calls NotificationBroadcastReceiver.onReceive directly with each
 * screen's action. It checks that the action toggles the static mediaPlayer of the matching screen
 * among DiscoursesAudio, Favorites and ResourceAudio. The screens are opened and their first rows
 * tapped with helpers from DiscoursesAudioTest, and idleUntil waits for playback to start.
 */
package com.ObdeDor;

import static com.ObdeDor.DiscoursesAudioTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    private static void press(String action) {
        // Calling onReceive directly runs the receiver at once, with no broadcast to deliver.
        new NotificationBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(action));
    }

    private static void playFirst(Activity screen, int rows) throws Exception {
        tap(list(screen, rows), 0, R.id.rl_devotional_row);
    }

    /** Each screen's action toggles only that screen's player; a screen that starts a stream stops another's. */
    @Test
    public void eachActionReachesItsOwnScreensPlayer() throws Exception {
        playFirst(open(DiscoursesAudio.class, "foldername", "Conventions", "subfoldername", "Hebrews"), 2);
        assertTrue(TestHost.idleUntil(() -> DiscoursesAudio.mediaPlayer.isPlaying()));
        // This record is what makes the Favorites list show exactly one row.
        db().SaveFavorite("Faith And Hope.mp3subfolderHebrews link" + HEBREWS + "Faith_And_Hope.mp3");
        playFirst(open(Favorites.class, "FvrtOrDown", "Favorite"), 1);
        assertTrue(TestHost.idleUntil(() -> Favorites.mediaPlayer.isPlaying()));
        // Starting the Favorites player leaves the DiscoursesAudio player playing.
        assertTrue(DiscoursesAudio.mediaPlayer.isPlaying());

        press("com.example.favorite.isplaying");
        assertFalse(Favorites.mediaPlayer.isPlaying());
        assertTrue(DiscoursesAudio.mediaPlayer.isPlaying());
        press("com.example.localnotificationpoc.isplaying");
        assertFalse(DiscoursesAudio.mediaPlayer.isPlaying());
        // The same action pressed a second time starts the paused player again.
        press("com.example.localnotificationpoc.isplaying");
        assertTrue(DiscoursesAudio.mediaPlayer.isPlaying());
        assertFalse(Favorites.mediaPlayer.isPlaying());

        // The subfolder is passed already percent-encoded.
        playFirst(open(ResourceAudio.class, "foldername", "eng_songs", "subfoldername", "Evening%20Hymns"), 2);
        assertTrue(TestHost.idleUntil(() -> ResourceAudio.mediaPlayer.isPlaying()));
        // END is the state a MediaPlayer reaches after release, so starting the ResourceAudio
        // stream released the DiscoursesAudio player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(DiscoursesAudio.mediaPlayer).getState());
        press("com.example.resourceaudio.isplaying");
        assertFalse(ResourceAudio.mediaPlayer.isPlaying());
    }
}
