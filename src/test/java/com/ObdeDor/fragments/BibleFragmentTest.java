package com.ObdeDor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.ObdeDor.BibleStudiesCommentryActivity;
import com.ObdeDor.CustomFontSeekbar;
import com.ObdeDor.R;
import com.ObdeDor.TestHost;
import com.ObdeDor.database.ColorDateDBHelper;
import com.ObdeDor.database.bible_commentary_books.BibleBookHistoryDataSource;
import com.ObdeDor.database.bible_commentary_books.BibleHistoryModal;
import com.ObdeDor.database.bible_commentary_books.BibleHistorySingleTon;
import com.ObdeDor.database.bible_commentary_books.BooksDataSource;
import com.ObdeDor.database.bible_commentary_books.BooksStackSingleTon;
import com.ObdeDor.database.bible_commentary_books.CommentryStackSingleton;
import com.ObdeDor.database.bible_commentary_books.DownLoadModal;
import com.ObdeDor.database.bible_commentary_books.SelectBibleBook;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BibleFragmentTest {

    private BibleStudiesCommentryActivity act;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        BibleHistorySingleTon.getInstance().arrayList.clear();
        BibleHistorySingleTon.getInstance().isFirst = true;
        CommentryStackSingleton.getInstance().commentaryHistoryModals.clear();
        BooksStackSingleTon.getInstance().isFirst = true;
        act = Robolectric.buildActivity(BibleStudiesCommentryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BibleStudiesCommentryActivity.class)).setup().get();
        idle();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return act.mToolbar.getMenu().findItem(2).getTitle().toString();
    }

    private TextView verse(int i) {
        ListView list = BibleFragment.lstBible;
        return (TextView) list.getAdapter().getView(i, null, list);
    }

    private static BibleHistoryModal lastHistory() throws Exception {
        BibleBookHistoryDataSource history = new BibleBookHistoryDataSource(RuntimeEnvironment.getApplication());
        history.open();
        return history.getLastSelctedRecord();
    }

    private static ListView popupList(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void arrowsShowTheNextAndPreviousChapter() throws Exception {
        act.findViewById(R.id.imgRight).performClick();
        assertEquals("John 2:1", title());
        assertEquals(2, BibleFragment.lstBible.getCount());
        assertEquals(2, lastHistory().getSelected_chapter());
        act.findViewById(R.id.imgLeft).performClick();
        assertEquals("John 1:1", title());
        assertEquals(1, lastHistory().getSelected_chapter());
    }

    @Test
    public void pagingStopsWithAToastAtEitherEndOfTheBook() throws Exception {
        act.findViewById(R.id.imgLeft).performClick();
        assertEquals("No more records", ShadowToast.getTextOfLatestToast());
        assertEquals("John 1:1", title());
        act.findViewById(R.id.imgRight).performClick();
        act.findViewById(R.id.imgRight).performClick();
        assertEquals(3, lastHistory().getSelected_chapter());
        ShadowToast.reset();
        act.findViewById(R.id.imgRight).performClick();
        assertEquals("No more records", ShadowToast.getTextOfLatestToast());
        assertEquals(3, lastHistory().getSelected_chapter());
    }

    @Test
    public void tappingAVerseNumberSelectsThatVerse() throws Exception {
        TextView row = verse(1);
        Spanned text = (Spanned) row.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(row);
        idle();
        assertEquals("John 1:2", title());
        assertEquals(2, lastHistory().getSelected_verse());
    }

    @Test
    public void pickingBookChapterAndVerseOpensTheBibleThere() throws Exception {
        shadowOf(act).clickMenuItem(2);
        ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
        SelectBibleBook pick = Robolectric.buildActivity(SelectBibleBook.class, request.intent).setup().get();
        ((ListView) pick.findViewById(R.id.lstBible)).performItemClick(null, 0, 0);
        ((ListView) pick.findViewById(R.id.lstChapter)).performItemClick(null, 1, 1);
        ((ListView) pick.findViewById(R.id.lstVerse)).performItemClick(null, 1, 1);
        assertTrue(pick.isFinishing());
        shadowOf(act).receiveResult(request.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        idle();
        assertEquals("Genesis 2:2", title());
        assertTrue(verse(1).getText().toString().startsWith("2 And on the seventh day"));
    }

    @Test
    public void anInstalledTranslationOpensAtTheSamePlace() throws Exception {
        File dir = new File(act.getFilesDir(), "Bible_Resources_n/BibleSqlite_English");
        File sb1 = new File(dir, "sb1.bible");
        Files.copy(new File("stubs/server/data/downloads/sb1.bible").toPath(), sb1.toPath());
        DownLoadModal record = new DownLoadModal();
        record.setTitle("Sample Bible One");
        record.setAbbvreviation("SB1");
        record.setFilename("sb1.bible");
        record.setType("bible");
        record.setLanguage("English");
        record.setDownload_status(1);
        record.setSd_card_path(sb1.getPath());
        BooksDataSource downloads = new BooksDataSource(act);
        downloads.open();
        downloads.createDownLoadModal(record);
        shadowOf(act).clickMenuItem(1);
        ListView installed = popupList(R.id.lstBiblesInstalled);
        assertEquals(2, installed.getCount());
        installed.performItemClick(null, 1, 1);
        assertEquals("SB1", act.mToolbar.getMenu().findItem(1).getTitle().toString());
        assertEquals("1 Sample text of John 1:1 (SB1).", verse(0).getText().toString());
        assertEquals(sb1.getPath(), lastHistory().getSdCardPath());
    }

    @Test
    public void historyListsPlacesNewestFirstAndReopensOne() throws Exception {
        act.findViewById(R.id.imgRight).performClick();
        shadowOf(act).clickMenuItem(R.id.btnRecent);
        ListView history = popupList(R.id.lstBiblesHistory);
        assertEquals(2, history.getCount());
        TextView first = history.getAdapter().getView(0, null, history).findViewById(R.id.txtTitle);
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("John 2:1"));
        history.performItemClick(null, 1, 1);
        assertEquals("John 1:1", title());
    }

    @Test
    public void searchListsHitsWithTheWordsMarkedAndGoesToOne() throws Exception {
        SearchView search = (SearchView) act.mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("loved world", true);
        ListView hits = popupList(R.id.lstBiblesHistory);
        assertEquals(1, hits.getCount());
        Spanned hit = (Spanned) ((TextView) hits.getAdapter().getView(0, null, hits).findViewById(R.id.txtContent1)).getText();
        assertTrue(hit.toString(), hit.toString().startsWith("John 3:16 For God so loved the world"));
        assertEquals(Color.YELLOW, hit.getSpans(0, hit.length(), BackgroundColorSpan.class)[0].getBackgroundColor());
        hits.performItemClick(null, 0, 0);
        assertEquals("John 3:16", title());
        assertEquals(16, lastHistory().getSelected_verse());
    }

    @Test
    public void searchIsAnAndOfItsWordsAndComesBackWhenReopened() throws Exception {
        SearchView search = (SearchView) act.mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("GOD", true);
        assertEquals(7, popupList(R.id.lstBiblesHistory).getCount());
        search.setQuery("God light", true);
        assertEquals(1, popupList(R.id.lstBiblesHistory).getCount());
        search.setQuery("God marriage", true);
        assertEquals("No result Found !!", ShadowToast.getTextOfLatestToast());
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        search.findViewById(androidx.appcompat.R.id.search_button).performClick();
        assertNotSame(shown, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(1, popupList(R.id.lstBiblesHistory).getCount());
    }

    @Test
    public void fontSizeOpensTheSliderForEachReadingTab() {
        shadowOf(act).clickMenuItem(R.id.btnZoom);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(CustomFontSeekbar.class.getName(), next.getComponent().getClassName());
        assertEquals("BibleFragment", next.getStringExtra("ClassName"));
        act.findViewById(R.id.btnCommentary).performClick();
        idle();
        shadowOf(act).clickMenuItem(R.id.btnZoom1);
        assertEquals("CommentaryFragment", shadowOf(act).getNextStartedActivity().getStringExtra("ClassName"));
        act.findViewById(R.id.btnBooks).performClick();
        idle();
        shadowOf(act).clickMenuItem(R.id.btnZoom);
        assertEquals("BooksFragment", shadowOf(act).getNextStartedActivity().getStringExtra("ClassName"));
    }

    @Test
    public void helpExplainsTheLongPress() {
        shadowOf(act).clickMenuItem(R.id.btnHelp);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertTrue(((TextView) help.findViewById(android.R.id.message)).getText().toString().startsWith("To highlight a verse simply press long"));
    }

    @Test
    public void longPressCopiesSharesAndHighlightsAVerse() {
        TextView first = (TextView) BibleFragment.lstBible.getChildAt(0);
        first.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("John1:1 In the beginning was the Word, and the Word was with God, and the Word was God.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        first.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtShare).performClick();
        Intent share = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Shared from Bible Resources app: https://app-site.example/share/"));
        first.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtColor).performClick();
        ViewGroup swatches = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((ViewGroup) swatches.getChildAt(0)).getChildAt(3).performClick();
        android.database.Cursor stored = new ColorDateDBHelper(act).getData("43", "1", "1");
        stored.moveToFirst();
        assertEquals("" + Color.parseColor("#ffffbf"), stored.getString(6));
        assertEquals("KJV", stored.getString(1));
    }
}
