package com.ObdeDor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.ObdeDor.BibleStudiesCommentryActivity;
import com.ObdeDor.R;
import com.ObdeDor.TestHost;
import com.ObdeDor.database.bible_commentary_books.BibleBookHistoryDataSource;
import com.ObdeDor.database.bible_commentary_books.BibleHistoryModal;
import com.ObdeDor.database.bible_commentary_books.BibleHistorySingleTon;
import com.ObdeDor.database.bible_commentary_books.BooksDataSource;
import com.ObdeDor.database.bible_commentary_books.CommentryStackSingleton;
import com.ObdeDor.database.bible_commentary_books.DownLoadModal;
import com.ObdeDor.database.bible_commentary_books.SelectCommentaryBook;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentaryFragmentTest {

    private BibleStudiesCommentryActivity act;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        BibleHistorySingleTon.getInstance().arrayList.clear();
        BibleHistorySingleTon.getInstance().isFirst = true;
        CommentryStackSingleton.getInstance().commentaryHistoryModals.clear();
        act = Robolectric.buildActivity(BibleStudiesCommentryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BibleStudiesCommentryActivity.class)).setup().get();
        idle();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private void showCommentary() {
        act.findViewById(R.id.btnCommentary).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String item(int id) {
        return act.mToolbar.getMenu().findItem(id).getTitle().toString();
    }

    private TextView entry(int i) {
        ListView list = CommentaryFragment.lstCommentary;
        return list.getAdapter().getView(i, null, list).findViewById(R.id.txtContent);
    }

    private void tapLink(int row, int link) {
        TextView text = entry(row);
        Spanned spanned = (Spanned) text.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[link].onClick(text);
        idle();
    }

    private static BibleHistoryModal lastBible() throws Exception {
        BibleBookHistoryDataSource history = new BibleBookHistoryDataSource(RuntimeEnvironment.getApplication());
        history.open();
        return history.getLastSelctedRecord();
    }

    private static ListView popupList(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void commentaryFollowsTheBiblesChapter() {
        act.findViewById(R.id.imgRight).performClick();
        showCommentary();
        assertEquals(1, CommentaryFragment.lstCommentary.getCount());
        assertEquals("John 2:1 Placeholder comment on John 2:1-2.", entry(0).getText().toString());
        assertEquals("John 2:1", item(2));
        assertEquals("EBC", item(1));
    }

    @Test
    public void arrowsPageTheCommentaryUntilNoMoreRecords() {
        showCommentary();
        act.findViewById(R.id.imgRight).performClick();
        assertEquals("John 2:1", item(2));
        act.findViewById(R.id.imgLeft).performClick();
        assertEquals("John 1:1", item(2));
        act.findViewById(R.id.imgLeft).performClick();
        assertEquals("No more records", ShadowToast.getTextOfLatestToast());
        assertEquals(2, CommentaryFragment.lstCommentary.getCount());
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
        assertTrue(pick.isFinishing());
        shadowOf(act).receiveResult(request.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        idle();
        assertEquals("Genesis 1:2", item(2));
        assertEquals("Genesis 1:2 Placeholder comment on Genesis 1:2-3.", entry(1).getText().toString());
    }

    @Test
    public void anInstalledCommentaryOpensAtTheSamePlace() throws Exception {
        File scm = new File(act.getFilesDir(), "Bible_Resources_n/CommentarySqlite_English/scm.commentary");
        scm.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/data/downloads/scm.commentary").toPath(), scm.toPath());
        showCommentary();
        DownLoadModal record = new DownLoadModal();
        record.setTitle("Sample Commentary");
        record.setAbbvreviation("SCM");
        record.setFilename("scm.commentary");
        record.setType("commentary");
        record.setLanguage("English");
        record.setDownload_status(1);
        record.setSd_card_path(scm.getPath());
        BooksDataSource downloads = new BooksDataSource(act);
        downloads.open();
        downloads.createDownLoadModal(record);
        shadowOf(act).clickMenuItem(1);
        ListView installed = popupList(R.id.lstBiblesInstalled);
        assertEquals(2, installed.getCount());
        installed.performItemClick(null, 1, 1);
        assertEquals("SCM", item(1));
        assertTrue(entry(0).getText().toString().contains("Sample comment on John 1:1-2 (SCM)"));
    }

    @Test
    public void historyReopensAnEarlierChapter() {
        showCommentary();
        act.findViewById(R.id.imgRight).performClick();
        shadowOf(act).clickMenuItem(R.id.btnRecent1);
        ListView history = popupList(R.id.lstBiblesHistory);
        assertEquals(2, history.getCount());
        history.performItemClick(null, 1, 1);
        assertEquals("John 1:1", item(2));
        assertEquals(2, CommentaryFragment.lstCommentary.getCount());
    }

    @Test
    public void aBibleLinkInACommentOpensTheBibleThere() throws Exception {
        showCommentary();
        tapLink(0, 0);
        assertEquals("Genesis 1:1", item(2));
        assertEquals("1 In the beginning God created the heaven and the earth.",
                ((TextView) BibleFragment.lstBible.getAdapter().getView(0, null, BibleFragment.lstBible)).getText().toString());
        assertEquals(1, lastBible().getSelected_bookid());
    }

    @Test
    public void linksParseBookChapterVerseIgnoringARangeEndAndOtherLinksSelectTheirEntry() throws Exception {
        showCommentary();
        tapLink(1, 0);
        assertEquals("John 1:2", item(2));
        tapLink(1, 1);
        BibleHistoryModal bible = lastBible();
        assertEquals(1, bible.getSelected_bookid());
        assertEquals(1, bible.getSelected_chapter());
        assertEquals(1, bible.getSelected_verse());
        assertEquals("Genesis 1:1", item(2));
    }
}
