package com.ObdeDor;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ObdeDor.database.bible_commentary_books.BibleConstants;
import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part for tests and RunApp: the stand-in web server, the files folder that
 * SplashActivity sets for later screens, a data source for every MediaPlayer, and driving the
 * main looper until background work (AsyncTasks, Picasso) has posted its results.
 */
public final class TestHost {

    private TestHost() {
    }

    /** Call in @Before; StubServer.stop() goes in @AfterClass. */
    public static void start() throws Exception {
        StubServer.start();
        BibleConstants.ROOT_FOLDER = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Each test is a new app process: no Picasso left from an earlier test's application.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    /** Runs the main looper, its clock 10 ms a step (Picasso posts its results late), until done holds (at most 10 s). */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The play/pause icon of the playback notification that is posted now. */
    public static int notificationIcon() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        View shown = shadowOf(manager).getNotification(1).contentView.apply(app, null);
        return shadowOf(((ImageView) shown.findViewById(R.id.isplaying)).getDrawable()).getCreatedFromResId();
    }
}
