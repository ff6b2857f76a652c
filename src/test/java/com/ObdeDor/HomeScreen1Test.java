/*
 * Checks the second home layout. Each of its nine tiles starts its screen, and the two reading
 * tiles pass their own extras. The change-view button asks HomeDialogScreen for a result and
 * leaves for HomeScreen only when the stored choice is "First". Back asks before the app exits.
 */
package com.ObdeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.ObdeDor.constants.SharedPreferencesHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreen1Test {

    private HomeScreen1 start() {
        return Robolectric.buildActivity(HomeScreen1.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen1.class)).setup().get();
    }

    @Test
    public void tilesOpenTheirScreens() {
        HomeScreen1 home = start();
        // Tiles and screens line up by index, and the first two tiles open the same screen with
        // different extras.
        int[] tiles = {R.id.ll_main_DailyManna, R.id.ll_main_SongsinNight, R.id.ll_main_MorningDevotions, R.id.ll_main_HymnOfDawn,
                R.id.ll_main_AudioDiscource, R.id.ll_main_AudioResources, R.id.ll_main_BibeStudio, R.id.ll_main_BibleVideos,
                R.id.ll_main_MoreResources};
        Class<?>[] screens = {DailyHeavenlyManna.class, DailyHeavenlyManna.class, MorningDevotions.class, HymnsListView.class,
                AudioDiscourses.class, AudioResources.class, BibleStudiesCommentryActivity.class, BibleVideos.class, MoreResources.class};
        Intent[] opened = new Intent[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // Each start is taken off the queue, so every click is checked against its own Intent.
            opened[i] = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
        }
        // Title, FolderName and manna are joined with "|", so one assertion checks all three.
        assertEquals("Daily Manna for|Manna|yes", opened[0].getStringExtra("Title") + "|" + opened[0].getStringExtra("FolderName") + "|" + opened[0].getStringExtra("manna"));
        assertEquals("Songs in the night for|MannaSeara|no", opened[1].getStringExtra("Title") + "|" + opened[1].getStringExtra("FolderName") + "|" + opened[1].getStringExtra("manna"));
    }

    @Test
    public void changeViewKeepsOrLeavesThisHomeAndBackAsks() {
        HomeScreen1 home = start();
        for (String view : new String[]{"Second", "First"}) {
            home.findViewById(R.id.changeView).performClick();
            ShadowActivity.IntentForResult change = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(HomeDialogScreen.class.getName(), change.intent.getComponent().getClassName());
            assertEquals(100, change.requestCode);
            shadowOf(home).getNextStartedActivity(); // the same start, listed there too
            // The dialog itself is not run: the choice it saves is written straight to
            // preferences, and then the result is delivered.
            SharedPreferencesHandler.setStringValues(home, "HomeView", view);
            shadowOf(home).receiveResult(change.intent, Activity.RESULT_OK, null);
            // "Second" is this layout, so nothing starts; "First" starts HomeScreen and finishes
            // this screen.
            if (view.equals("Second")) {
                assertNull(shadowOf(home).getNextStartedActivity());
                assertFalse(home.isFinishing());
            } else {
                assertEquals(HomeScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
                assertTrue(home.isFinishing());
            }
        }

        // A new screen, because the one above has already finished.
        HomeScreen1 other = start();
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            other.onBackPressed();
            AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Exit Application?", shadowOf(exit).getMessage().toString());
            // The positive button is labelled "No" and keeps the app open, and the negative one is
            // "Yes"; positive is pressed first, so the screen is still open for the second back
            // press.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE ? "No" : "Yes", exit.getButton(button).getText().toString());
            exit.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, other.isFinishing());
        }
    }
}
