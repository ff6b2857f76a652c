/*
 * Checks BibleStudiesCommentryActivity: its Bible, commentary and books tabs, how far it moves,
 * and the history each one saves. A test opens the screen from an Intent, waits for posted work,
 * then taps controls. It checks the shown text, the history singletons and the last row each
 * history data source returns. Each test starts from BibleFragmentTest.freshProcess, and
 * StubServer stops once after the class.
 */
package com.ObdeDor;

import static com.ObdeDor.fragments.BibleFragmentTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ObdeDor.database.bible_commentary_books.BibleBookHistoryDataSource;
import com.ObdeDor.database.bible_commentary_books.BibleHistoryModal;
import com.ObdeDor.database.bible_commentary_books.BibleHistorySingleTon;
import com.ObdeDor.database.bible_commentary_books.BooksBooksHistoryDataSourse;
import com.ObdeDor.database.bible_commentary_books.BooksBooksHistoryModal;
import com.ObdeDor.database.bible_commentary_books.CommentaryHistoryModal;
import com.ObdeDor.database.bible_commentary_books.CommentayBookHistoryDataSource;
import com.ObdeDor.database.bible_commentary_books.CommentryStackSingleton;
import com.ObdeDor.fragments.BibleFragmentTest;
import com.ObdeDor.utils.Utilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BibleStudiesCommentryActivityTest {

    @Before
    public void setUp() throws Exception {
        BibleFragmentTest.freshProcess();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static BibleStudiesCommentryActivity open(Intent intent) {
        BibleStudiesCommentryActivity act = Robolectric.buildActivity(BibleStudiesCommentryActivity.class, intent).setup().get();
        // Waits for work posted while the screen was built, so tests read verses and labels only
        // after they load.
        BibleFragmentTest.idle();
        return act;
    }

    @Test
    public void drawerRowOpensTheBundledKjvAtItsFirstVerseWithTabsInTheStoredLanguage() {
        // Romanian is stored only to check the tab labels; the verses still come from the bundled
        // English KJV.
        Utilities.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("selected_language", "Romanian").commit();
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.ll_main_BibeStudio).performClick();
        // The Intent HomeScreen started is reused to open the screen, so it gets the same extras
        // the drawer row gives.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BibleStudiesCommentryActivity.class.getName(), next.getComponent().getClassName());
        BibleStudiesCommentryActivity act = open(next);
        ListView verses = act.findViewById(R.id.lstBible);
        assertTrue(((TextView) verses.getChildAt(0)).getText().toString().startsWith("1 In the beginning was the Word"));
        assertEquals("John 1:1", item(act, 2));
        assertEquals("KJV", item(act, 1));
        assertEquals("Biblia", ((TextView) act.findViewById(R.id.txtBible)).getText().toString());
        assertEquals("Descarc\u0103", ((TextView) act.findViewById(R.id.txtDownload)).getText().toString());
    }

    @Test
    public void backClearsTheStacksAndTheNextOpeningResumesAtTheLastPlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BibleStudiesCommentryActivity.class);
        BibleStudiesCommentryActivity act = open(intent);
        // Steps forward one chapter: John 1:1 becomes John 2:1, the place later checked on
        // reopening.
        act.findViewById(R.id.imgRight).performClick();
        act.onBackPressed();
        assertTrue(act.isFinishing());
        // Back must empty the Bible stack and set its isFirst flag, so the next opening starts
        // fresh.
        assertTrue(BibleHistorySingleTon.getInstance().getList().isEmpty());
        assertTrue(BibleHistorySingleTon.getInstance().isFirst);
        BibleStudiesCommentryActivity again = open(intent);
        // The in-memory stack was just emptied, yet the reopened screen shows John 2:1, the last
        // place reached.
        assertEquals("John 2:1", item(again, 2));
        // The action bar's home item also finishes the screen and sets the commentary stack's
        // isFirst flag.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
        assertTrue(CommentryStackSingleton.getInstance().isFirst);
    }

    @Test
    public void eachTabWritesAHistoryRowWithItsPlaceAndFile() throws Exception {
        BibleStudiesCommentryActivity act = open(new Intent(RuntimeEnvironment.getApplication(), BibleStudiesCommentryActivity.class));
        act.findViewById(R.id.imgRight).performClick();
        BibleBookHistoryDataSource bible = new BibleBookHistoryDataSource(act);
        bible.open();
        BibleHistoryModal place = bible.getLastSelctedRecord();
        // Book, chapter, verse and version are joined with spaces so one check covers the whole
        // record.
        assertEquals("John 2:1 KJV", place.getBookName() + " " + place.getSelected_chapter() + ":" + place.getSelected_verse() + " " + place.getAbre());
        assertTrue(place.getScripture().startsWith("And the third day"));
        // The scripture file lies under the app's own files directory.
        assertEquals(act.getFilesDir() + "/Bible_Resources_n/BibleSqlite_English/KJV.bible", place.getSdCardPath());
        act.findViewById(R.id.btnCommentary).performClick();
        // Waits so the commentary tab can load and write its history row before it is read.
        BibleFragmentTest.idle();
        CommentayBookHistoryDataSource comments = new CommentayBookHistoryDataSource(act);
        comments.open();
        CommentaryHistoryModal comment = comments.getLastSelctedRecord();
        // Joins abbreviation, book id, chapter, verse and comment text, in that order.
        assertEquals("EBC 43 2 1 Placeholder comment on John 2:1-2.", comment.getAbre() + " " + comment.getSelected_bookid() + " "
                + comment.getSelected_chapter() + " " + comment.getSelected_verse() + " " + comment.getData());
        act.findViewById(R.id.btnBooks).performClick();
        BooksBooksHistoryDataSourse books = new BooksBooksHistoryDataSourse(act);
        books.open();
        // The books tab's row is written later, so the test waits until a last record exists.
        assertTrue(TestHost.idleUntil(() -> books.getLastSelctedRecord() != null));
        BooksBooksHistoryModal chapter = books.getLastSelctedRecord();
        // The chapter label is one more than the saved position: position 0 reads Chapter 1.
        assertEquals("Chapter " + (chapter.getPos() + 1) + " CTR - SITS", chapter.getChapte() + " " + chapter.getAbree());
    }
}
