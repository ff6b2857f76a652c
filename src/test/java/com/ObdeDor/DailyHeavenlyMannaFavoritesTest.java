/*
 * Robolectric test that stores two favourites through DailyHeavenlyManna in its "no" mode and then
 * reads them in DailyHeavenlyMannaFavorites, opened for the "songsnight" category. The two
 * activities share only the favourites database behind MannaDataSource. The second screen's rows,
 * order and deletions are therefore checked both in its list and directly in that database.
 * TestHost.start runs before each test, and StubServer stops after the class.
 */
package com.ObdeDor;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ObdeDor.database.manna.MannaDataSource;
import com.ObdeDor.database.manna.MannaModal;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DailyHeavenlyMannaFavoritesTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Builds a fresh row view for the position, with no recycled view, and returns the text of one
     * of its TextViews.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCategorysFavouritesNewestFirstAndDeletesAfterYes() throws Exception {
        Intent songs = new Intent(RuntimeEnvironment.getApplication(), DailyHeavenlyManna.class).putExtra("Title", "Songs in the night for")
                .putExtra("FolderName", "MannaSeara").putExtra("manna", "no");
        DailyHeavenlyManna a = Robolectric.buildActivity(DailyHeavenlyManna.class, songs).setup().get();
        // Each pair is month and day; the picker takes a zero-based month, hence day[0] - 1, so
        // {3, 5} picks March 5.
        for (int[] day : new int[][]{{3, 5}, {12, 25}}) {
            a.findViewById(R.id.btn_dailyMana_search).performClick();
            android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.getDatePicker().updateDate(2024, day[0] - 1, day[1]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Drains queued main-thread work before the favourite button is tapped for the picked
            // day.
            ShadowLooper.idleMainLooper();
            a.findViewById(R.id.btn_favorites).performClick();
        }

        // "songsnight" is the category the "no" screen stores under, as DailyHeavenlyMannaTest
        // also checks.
        Intent intent = new Intent(a, DailyHeavenlyMannaFavorites.class).putExtra("category", "songsnight");
        DailyHeavenlyMannaFavorites favs = Robolectric.buildActivity(DailyHeavenlyMannaFavorites.class, intent).setup().get();
        ListView list = favs.findViewById(R.id.lstFavorites);
        assertEquals(2, list.getCount());
        // December 25, added last, is at position 0 and March 5 at position 1.
        assertEquals("December 25", row(list, 0, R.id.txtMannaDate));
        assertEquals("March 5", row(list, 1, R.id.txtMannaDate));
        // Both rows were added during the test, so the "Added" date is today in English "MMMM d,
        // yyyy" form.
        assertEquals("Added " + new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).format(new Date()), row(list, 1, R.id.txtDateAdded));

        // The same row view is reused for both delete taps, while the count is read afresh from
        // the list each time.
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(R.id.imgDelete).performClick();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the confirmation leaves both rows.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getCount());
        first.findViewById(R.id.imgDelete).performClick();
        ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you would like to delete this?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Only March 5 remains after confirming, both in the list and in the database.
        assertEquals(1, list.getCount());
        assertEquals("March 5", row(list, 0, R.id.txtMannaDate));
        MannaDataSource source = new MannaDataSource(favs);
        source.open();
        List<MannaModal> stored = source.getFavorites("songsnight");
        source.close();
        assertEquals(1, stored.size());
        // 305 is month 3 times 100 plus day 5, the same pattern as 601 for June 1 in
        // DailyHeavenlyMannaTest.
        assertEquals(305, stored.get(0).getMd_id());
    }
}
