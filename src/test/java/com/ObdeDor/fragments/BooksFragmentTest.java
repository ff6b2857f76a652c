/*
 * Robolectric tests of the Books tab. Each test opens the tabbed screen fresh, switches to Books
 * and waits until a chapter title shows. Title and text are read from the fragment's static views.
 * The tests page with the arrows, pick chapters and installed books from popups, reopen history
 * and follow a Bible link. They also recover from a deleted bundled book and keep the scroll place
 * across tab switches, checking the saved history record and shared preferences.
 */
package com.ObdeDor.fragments;

import static com.ObdeDor.fragments.BibleFragmentTest.idle;
import static com.ObdeDor.fragments.BibleFragmentTest.item;
import static com.ObdeDor.fragments.BibleFragmentTest.popupList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ObdeDor.BibleStudiesCommentryActivity;
import com.ObdeDor.R;
import com.ObdeDor.TestHost;
import com.ObdeDor.database.bible_commentary_books.BooksBooksHistoryDataSourse;
import com.ObdeDor.database.bible_commentary_books.BooksBooksHistoryModal;
import com.ObdeDor.utils.Utilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BooksFragmentTest {

    private BibleStudiesCommentryActivity act;

    @Before
    public void setUp() throws Exception {
        act = BibleFragmentTest.open();
        showBooks();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private void showBooks() throws Exception {
        // Cleared so the wait below can only succeed on a title set after this tab is shown, not
        // one left by an earlier test.
        BooksFragment.txtTitle = null;
        act.findViewById(R.id.btnBooks).performClick();
        idle();
        // idleUntil is asserted, so the test fails if no chapter title ever appears.
        assertTrue(TestHost.idleUntil(() -> title().startsWith("Chapter")));
    }

    private static String title() {
        return BooksFragment.txtTitle.getText().toString();
    }

    private void arrow(int id, String shows) throws Exception {
        act.findViewById(id).performClick();
        // Waits for the expected title rather than for a fixed number of looper runs.
        assertTrue(TestHost.idleUntil(() -> title().equals(shows)));
    }

    @Test
    public void booksTabShowsAChaptersTitleAndContent() {
        assertEquals("Chapter 1", title());
        assertTrue(BooksFragment.txtContent.getText().toString().startsWith("Placeholder text of chapter 1. See John 1:1."));
        // For Books, toolbar item 1 holds the chapter and item 2 the book name.
        assertEquals("Chapter 1", item(act, 1));
        assertEquals("CTR - SITS", item(act, 2));
    }

    @Test
    public void arrowsReachBothEndsOfTheBookAndWriteHistory() throws Exception {
        arrow(R.id.imgRight, "Chapter 2");
        BooksBooksHistoryDataSourse history = new BooksBooksHistoryDataSourse(act);
        history.open();
        // Positions are zero-based, so Chapter 2 is saved as 1, and its content is stored as HTML.
        assertEquals(1, history.getLastSelctedRecord().getPos());
        assertTrue(history.getLastSelctedRecord().getContent().startsWith("<p>Placeholder text of chapter 2."));
        arrow(R.id.imgRight, "Chapter 3");
        // Chapter 3 is the last, so this step only shows a toast and the title stays.
        act.findViewById(R.id.imgRight).performClick();
        assertEquals("No more records", ShadowToast.getTextOfLatestToast());
        assertEquals("Chapter 3", title());
        arrow(R.id.imgLeft, "Chapter 2");
        arrow(R.id.imgLeft, "Chapter 1");
        act.findViewById(R.id.imgLeft).performClick();
        assertEquals("No more records", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chapterListOpensThePickedChapter() throws Exception {
        shadowOf(act).clickMenuItem(1);
        ListView chapters = popupList(R.id.lstBiblesInstalled);
        // Item 1 lists the book's three chapters, and position 2 is Chapter 3.
        assertEquals(3, chapters.getCount());
        chapters.performItemClick(null, 2, 2);
        assertTrue(TestHost.idleUntil(() -> title().equals("Chapter 3")));
        assertTrue(BooksFragment.txtContent.getText().toString().startsWith("Placeholder text of chapter 3"));
    }

    @Test
    public void anInstalledBookOpensAtItsFirstChapter() throws Exception {
        arrow(R.id.imgRight, "Chapter 2");
        DownloadfragmentTest.installed(act, "BooksSqlite_English", "sst.book", "SST", "book");
        shadowOf(act).clickMenuItem(2);
        ListView installed = popupList(R.id.lstBiblesInstalled);
        assertEquals(2, installed.getCount());
        // Picking SST opens its first chapter, even though the previous book was on chapter 2.
        installed.performItemClick(null, 1, 1);
        assertEquals("Study 1", title());
        assertEquals("SST", item(act, 2));
        arrow(R.id.imgRight, "Study 2");
    }

    @Test
    public void historyReopensAnEarlierChapter() throws Exception {
        arrow(R.id.imgRight, "Chapter 2");
        shadowOf(act).clickMenuItem(R.id.btnRecent);
        ListView history = popupList(R.id.lstBiblesHistory);
        // After one step there are two entries. Position 1 is the older Chapter 1, and paging then
        // continues from there.
        assertEquals(2, history.getCount());
        history.performItemClick(null, 1, 1);
        assertEquals("Chapter 1", title());
        arrow(R.id.imgRight, "Chapter 2");
    }

    @Test
    public void theBundledBookIsCopiedAgainIntoAFolderLeftWithoutIt() throws Exception {
        BooksBooksHistoryDataSourse history = new BooksBooksHistoryDataSourse(act);
        history.open();
        // History is emptied so no saved place is reopened, and then the bundled file is deleted.
        // Chapter 1 showing after the tab is rebuilt means the book is available again.
        for (BooksBooksHistoryModal row : history.getAllBooksBooksHistoryModals("")) {
            history.deleteBooksBooksHistoryModal(row);
        }
        assertTrue(new File(act.getFilesDir(), "Bible_Resources_n/BooksSqlite_English/volts.book").delete());
        act.findViewById(R.id.btnBible).performClick();
        showBooks();
        assertEquals("Chapter 1", title());
    }

    @Test
    public void aBibleLinkInTheTextOpensTheBibleThere() throws Exception {
        arrow(R.id.imgRight, "Chapter 2");
        Spanned text = (Spanned) BooksFragment.txtContent.getText();
        // Chapter 2's first link is called directly and should open the Bible at Genesis 1:1.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(BooksFragment.txtContent);
        idle();
        assertEquals("Genesis 1:1", item(act, 2));
    }

    @Test
    public void theScrollPlaceIsKeptWhenTheTabComesBack() throws Exception {
        ScrollView scroll = act.findViewById(R.id.scrollview);
        scroll.scrollTo(0, 40);
        // The touch-down is what makes the tab store its scroll offset under "last".
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(40f, Utilities.getSharedPreferences(act).getFloat("last", 0), 0);
        act.findViewById(R.id.btnBible).performClick();
        showBooks();
        // Moving the clock 1.5 s ahead lets tasks posted with a delay up to that long run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ScrollView restored = act.findViewById(R.id.scrollview);
        // Applies the scroller's current position, which covers a restore done by smooth
        // scrolling.
        restored.computeScroll();
        assertEquals(40, restored.getScrollY());
    }
}
