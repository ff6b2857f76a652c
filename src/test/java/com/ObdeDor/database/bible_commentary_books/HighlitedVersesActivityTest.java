/*
 * Checks the highlighted-verses screen under Robolectric. Each test opens a fresh Bible screen and
 * stores three highlights with known places, times and colours. It then launches the list from the
 * captured start-for-result intent, so the result can be answered by hand. The tests check the
 * order after each sort, that deleting a row removes it from the list and the database, and that
 * tapping a row sends the Bible screen there.
 */
package com.ObdeDor.database.bible_commentary_books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ObdeDor.BibleStudiesCommentryActivity;
import com.ObdeDor.R;
import com.ObdeDor.database.ColorDateDBHelper;
import com.ObdeDor.fragments.BibleFragmentTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HighlitedVersesActivityTest {

    private BibleStudiesCommentryActivity bible;
    /**
     * Kept so the same request intent can be paired with the highlights screen's result in the tap
     * test.
     */
    private ShadowActivity.IntentForResult request;
    private HighlitedVersesActivity highlights;

    @Before
    public void setUp() throws Exception {
        bible = BibleFragmentTest.open();
        ColorDateDBHelper colours = new ColorDateDBHelper(bible);
        // The fifth argument is a millisecond time: the first test formats new Date(2000) for the
        // John 1:1 row. The date sorts order the rows by 1000, 2000 and 3000.
        colours.insertHighlight("KJV", "3", "For God so loved the world", "16", "3000", "" + Color.parseColor("#ccedff"), "John", "43");
        colours.insertHighlight("KJV", "1", "In the beginning God created", "1", "1000", "" + Color.parseColor("#fdd4d4"), "Genesis", "1");
        colours.insertHighlight("KJV", "1", "In the beginning was the Word", "1", "2000", "" + Color.parseColor("#ffffbf"), "John", "43");
        shadowOf(bible).clickMenuItem(R.id.btnHighlitedVerses);
        // The menu click only records the launch, so the highlights activity is built by hand from
        // that intent.
        request = shadowOf(bible).getNextStartedActivityForResult();
        highlights = Robolectric.buildActivity(HighlitedVersesActivity.class, request.intent).setup().get();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Asks the adapter for a new row with no recycled view, so the result follows the current data
     * even if the list has not been laid out again.
     */
    private View row(int i) {
        ListView list = highlights.findViewById(R.id.lstCommentary);
        return list.getAdapter().getView(i, null, list);
    }

    private String titles() {
        ListView list = highlights.findViewById(R.id.lstCommentary);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            s.append(((TextView) row(i).findViewById(R.id.txtTitle)).getText()).append(';');
        }
        return s.toString();
    }

    private void sort(int item) {
        highlights.findViewById(R.id.btnMenu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the item's handler as a tap would, on the most recently shown popup.
        menu.getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void tappingAHighlightedVerseOpensTheBibleThere() {
        View first = row(0);
        assertEquals("John 1:1 (KJV)", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(new SimpleDateFormat("MMMM dd, yyyy h:mm aa").format(new Date(2000)),
                ((TextView) first.findViewById(R.id.txtTime)).getText().toString());
        // In the default order row 2 is John 3:16, where the Bible should end up.
        row(2).findViewById(R.id.txtContent1).performClick();
        assertTrue(highlights.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(highlights).getResultCode());
        // Robolectric does not hand the result back by itself, so it is delivered here, and idle()
        // then runs the work it posts.
        shadowOf(bible).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(highlights).getResultIntent());
        BibleFragmentTest.idle();
        assertEquals("John 3:16", BibleFragmentTest.item(bible, 2));
    }

    @Test
    public void sortMenuOrdersTheListAndDeleteRemovesARow() {
        sort(R.id.btnSortByBook);
        assertEquals("Genesis 1:1 (KJV);John 1:1 (KJV);John 3:16 (KJV);", titles());
        sort(R.id.btnSortDateDesc);
        assertEquals("John 3:16 (KJV);John 1:1 (KJV);Genesis 1:1 (KJV);", titles());
        sort(R.id.btnSortDateAsc);
        assertEquals("Genesis 1:1 (KJV);John 1:1 (KJV);John 3:16 (KJV);", titles());
        // Color.parseColor gives signed values stored as the strings -142124 (Genesis), -3346945
        // (John 3:16) and -65 (John 1:1). The expected order is the order of those strings
        // compared as text.
        sort(R.id.btnSortColor);
        assertEquals("Genesis 1:1 (KJV);John 3:16 (KJV);John 1:1 (KJV);", titles());
        // Row 0 is Genesis after the colour sort, so this deletes Genesis 1:1.
        row(0).findViewById(R.id.ivOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        assertEquals("John 3:16 (KJV);John 1:1 (KJV);", titles());
        assertEquals(0, new ColorDateDBHelper(highlights).getData("1", "1", "1").getCount());
    }
}
