/*
 * Robolectric tests of the Commentary tab, which follows the Bible tab's place. Each test opens
 * the tabbed screen fresh, pages the Bible if needed and then switches tabs. Entries are read as
 * fresh adapter rows, and their links are fired by calling their ClickableSpans directly and then
 * draining the looper. The tests check paging, the picker, switching to an installed commentary
 * and keeping the old one when it lacks the chapter, history, and links that move the Bible.
 */
package com.ObdeDor.fragments;

import static com.ObdeDor.fragments.BibleFragmentTest.idle;
import static com.ObdeDor.fragments.BibleFragmentTest.item;
import static com.ObdeDor.fragments.BibleFragmentTest.lastBible;
import static com.ObdeDor.fragments.BibleFragmentTest.popupList;
import static com.ObdeDor.fragments.BibleFragmentTest.verse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ObdeDor.BibleStudiesCommentryActivity;
import com.ObdeDor.R;
import com.ObdeDor.database.bible_commentary_books.BibleHistoryModal;
import com.ObdeDor.database.bible_commentary_books.SelectCommentaryBook;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentaryFragmentTest {

    private BibleStudiesCommentryActivity act;

    @Before
    public void setUp() throws Exception {
        act = BibleFragmentTest.open();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private void showCommentary() {
        // The tab switch posts work, so the looper is drained before entries are read.
        act.findViewById(R.id.btnCommentary).performClick();
        idle();
    }

    private TextView entry(int i) {
        ListView list = CommentaryFragment.lstCommentary;
        return list.getAdapter().getView(i, null, list).findViewById(R.id.txtContent);
    }

    private void tapLink(int row, int link) {
        TextView text = entry(row);
        Spanned spanned = (Spanned) text.getText();
        // Calls the link-th ClickableSpan directly, as spans are not hit-tested here, then runs
        // what it posts.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[link].onClick(text);
        idle();
    }

    @Test
    public void commentaryFollowsTheBiblesChapter() {
        // The Bible moves to chapter 2 before the tab opens, so the commentary starts there too.
        act.findViewById(R.id.imgRight).performClick();
        showCommentary();
        assertEquals("John 2:1 Placeholder comment on John 2:1-2.", entry(0).getText().toString());
        assertEquals("John 2:1", item(act, 2));
        // For Commentary, item 1 shows the commentary's name, EBC for the bundled one.
        assertEquals("EBC", item(act, 1));
    }

    @Test
    public void arrowsPageTheCommentaryUntilNoMoreRecords() {
        showCommentary();
        act.findViewById(R.id.imgRight).performClick();
        assertEquals("John 2:1", item(act, 2));
        act.findViewById(R.id.imgLeft).performClick();
        assertEquals("John 1:1", item(act, 2));
        // John 1 is the first chapter, so stepping left again only shows a toast.
        act.findViewById(R.id.imgLeft).performClick();
        assertEquals("No more records", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingBookChapterAndVerseOpensTheCommentaryThere() {
        showCommentary();
        shadowOf(act).clickMenuItem(2);
        ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
        SelectCommentaryBook pick = Robolectric.buildActivity(SelectCommentaryBook.class, request.intent).setup().get();
        ((ListView) pick.findViewById(R.id.lstBible)).performItemClick(null, 0, 0);
        ((ListView) pick.findViewById(R.id.lstChapter)).performItemClick(null, 0, 0);
        ((ListView) pick.findViewById(R.id.lstVerse)).performItemClick(null, 1, 1);
        // Positions 0, 0 and 1 pick the first book, the first chapter and the second verse, which
        // gives Genesis 1:2.
        assertTrue(pick.isFinishing());
        shadowOf(act).receiveResult(request.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        idle();
        assertEquals("Genesis 1:2", item(act, 2));
        // The chosen verse's comment is entry 1, not entry 0.
        assertEquals("Genesis 1:2 Placeholder comment on Genesis 1:2-3.", entry(1).getText().toString());
    }

    @Test
    public void anInstalledCommentaryOpensAtTheSamePlace() throws Exception {
        showCommentary();
        DownloadfragmentTest.installed(act, "CommentarySqlite_English", "scm.commentary", "SCM", "commentary");
        shadowOf(act).clickMenuItem(1);
        ListView installed = popupList(R.id.lstBiblesInstalled);
        // The bundled EBC is at position 0 and the new SCM file at position 1.
        assertEquals(2, installed.getCount());
        installed.performItemClick(null, 1, 1);
        assertEquals("SCM", item(act, 1));
        assertTrue(entry(0).getText().toString().contains("Sample comment on John 1:1-2 (SCM)"));
    }

    @Test
    public void theBundledCommentaryOpensThoughADownloadMadeItsFolderFirst() throws Exception {
        // Installing SCM before the tab opens must not keep the bundled EBC from loading.
        DownloadfragmentTest.installed(act, "CommentarySqlite_English", "scm.commentary", "SCM", "commentary");
        showCommentary();
        assertEquals("EBC", item(act, 1));
        assertTrue(entry(0).getText().toString().startsWith("John 1:1 Placeholder comment on John 1:1."));
    }

    @Test
    public void aCommentaryWithoutTheOpenChapterLeavesTheCommentaryAsItWas() throws Exception {
        showCommentary();
        act.findViewById(R.id.imgRight).performClick();
        act.findViewById(R.id.imgRight).performClick();
        // The SCM sample lacks John 3, as the toast below shows.
        assertEquals("John 3:1", item(act, 2));
        DownloadfragmentTest.installed(act, "CommentarySqlite_English", "scm.commentary", "SCM", "commentary");
        shadowOf(act).clickMenuItem(1);
        popupList(R.id.lstBiblesInstalled).performItemClick(null, 1, 1);
        assertEquals("Sorry we dont' have this book \nin this Bible Version", ShadowToast.getTextOfLatestToast());
        // Paging back still gives EBC text for John 2, so the refused switch kept the old
        // commentary.
        act.findViewById(R.id.imgLeft).performClick();
        assertEquals("EBC", item(act, 1));
        assertEquals("John 2:1 Placeholder comment on John 2:1-2.", entry(0).getText().toString());
    }

    @Test
    public void historyReopensAnEarlierChapter() {
        showCommentary();
        act.findViewById(R.id.imgRight).performClick();
        shadowOf(act).clickMenuItem(R.id.btnRecent1);
        ListView history = popupList(R.id.lstBiblesHistory);
        assertEquals(2, history.getCount());
        View row0 = history.getAdapter().getView(0, null, history);
        View row1 = history.getAdapter().getView(1, null, history);
        // Binds row 0 again into its own view, taking the recycled-view path of getView.
        history.getAdapter().getView(0, row0, history);
        assertEquals("John 2:1(EBC)", ((TextView) row0.findViewById(R.id.txtTitle)).getText().toString());
        // Newest is first: John 2:1 at position 0, then the older entry, which reopens John 1:1.
        assertEquals("CTR - Expanded Biblical Comments 1:1(EBC)", ((TextView) row1.findViewById(R.id.txtTitle)).getText().toString());
        history.performItemClick(null, 1, 1);
        assertEquals("John 1:1", item(act, 2));
    }

    @Test
    public void aBibleLinkInACommentOpensTheBibleThere() throws Exception {
        showCommentary();
        tapLink(0, 0);
        assertEquals("Genesis 1:1", item(act, 2));
        assertEquals("1 In the beginning God created the heaven and the earth.", verse(0).getText().toString());
        // The saved Bible record now holds book 1.
        assertEquals(1, lastBible().getSelected_bookid());
    }

    @Test
    public void linksParseBookChapterVerseIgnoringARangeEndAndOtherLinksSelectTheirEntry() throws Exception {
        showCommentary();
        // The second entry's first link moves to John 1:2. Its second link then sets the Bible
        // record to book 1, chapter 1, verse 1 and shows Genesis 1:1.
        tapLink(1, 0);
        assertEquals("John 1:2", item(act, 2));
        tapLink(1, 1);
        BibleHistoryModal bible = lastBible();
        assertEquals("1 1 1", bible.getSelected_bookid() + " " + bible.getSelected_chapter() + " " + bible.getSelected_verse());
        assertEquals("Genesis 1:1", item(act, 2));
    }
}
