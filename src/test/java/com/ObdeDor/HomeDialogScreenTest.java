/*
 * Checks the home view choice dialog: OK without a ticked box only shows a toast and keeps the
 * dialog open, and the two boxes cannot both be ticked. OK saves the choice under "HomeView" and
 * returns RESULT_OK, while Cancel returns RESULT_CANCELED and leaves the stored choice as it was.
 */
package com.ObdeDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.ObdeDor.constants.SharedPreferencesHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeDialogScreenTest {

    private HomeDialogScreen start() {
        return Robolectric.buildActivity(HomeDialogScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeDialogScreen.class)).setup().get();
    }

    @Test
    public void okNeedsAChoiceTheBoxesExcludeEachOtherAndCancelReturns() {
        HomeDialogScreen dialog = start();
        dialog.findViewById(R.id.okay).performClick();
        assertEquals("Please select any home view first.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());

        CheckBox first = dialog.findViewById(R.id.checkBox1);
        CheckBox second = dialog.findViewById(R.id.checkBox2);
        // Two clicks untick the box again, so OK must still refuse.
        first.performClick();
        first.performClick();
        dialog.findViewById(R.id.okay).performClick();
        assertFalse(dialog.isFinishing());
        second.performClick();
        // Ticking the first box after the second unticks the second.
        first.performClick();
        assertFalse(second.isChecked());
        dialog.findViewById(R.id.okay).performClick();
        // checkBox1 is saved as "First".
        assertEquals("First", SharedPreferencesHandler.getStringValues(dialog, "HomeView"));
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());

        // A second dialog, in the same test, has the second box ticked and is then cancelled; the
        // stored choice stays at the "First" saved above.
        HomeDialogScreen cancelled = start();
        cancelled.findViewById(R.id.checkBox2).performClick();
        cancelled.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
        assertEquals("First", SharedPreferencesHandler.getStringValues(cancelled, "HomeView"));
    }
}
