/*
 * Robolectric tests of the Bible reading tab, plus static helpers that the Books, Commentary and
 * highlights tests reuse. open() resets process-wide state, builds the tabbed screen without
 * extras and drains the main looper. Results are read back from toolbar items 1 and 2, the saved
 * last-read record and the latest popup window. The tests cover paging by chapter, picking a
 * place, switching installed translations, history, search, font size, help, and the long-press
 * copy, share and highlight actions.
 */
package com.ObdeDor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.ObdeDor.database.bible_commentary_books.CommentryStackSingleton;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BibleFragmentTest {

    private BibleStudiesCommentryActivity act;

    /** Starts the tabbed screen as HomeScreen does (no extras), in a fresh process's state. */
    public static BibleStudiesCommentryActivity open() throws Exception {
        // Must run before the activity is built, so the screen starts from first-run defaults
        // rather than from what an earlier test left.
        freshProcess();
        BibleStudiesCommentryActivity act = Robolectric.buildActivity(BibleStudiesCommentryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BibleStudiesCommentryActivity.class)).setup().get();
        idle();
        return act;
    }

    public static void freshProcess() throws Exception {
        TestHost.start();
        // Singletons and static fields are not reset by building a new activity, so each is put
        // back to its starting value. Without this, history and the books position from an earlier
        // test would carry over.
        BibleHistorySingleTon.getInstance().arrayList.clear();
        BibleHistorySingleTon.getInstance().isFirst = true;
        CommentryStackSingleton.getInstance().commentaryHistoryModals.clear();
        BooksFragment.position = 0;
    }

    public static void idle() {
        // Runs the tasks queued on the main looper, including work posted by clicks and by
        // delivered results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Title of a toolbar item: 1 the translation/book, 2 the place. */
    public static String item(BibleStudiesCommentryActivity act, int id) {
        return act.mToolbar.getMenu().findItem(id).getTitle().toString();
    }

    static TextView verse(int i) {
        // Reads the static list directly and makes a new row view, so it works whether or not the
        // row is on screen.
        return (TextView) BibleFragment.lstBible.getAdapter().getView(i, null, BibleFragment.lstBible);
    }

    static BibleHistoryModal lastBible() throws Exception {
        // Reads the place the app saved, which outlasts the screen, rather than what is displayed.
        BibleBookHistoryDataSource history = new BibleBookHistoryDataSource(RuntimeEnvironment.getApplication());
        history.open();
        return history.getLastSelctedRecord();
    }

    static ListView popupList(int id) {
        // Throws if no popup has been shown or if its content holds no view with this id.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Before
    public void setUp() throws Exception {
        act = open();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private String title() {
        return item(act, 2);
    }

    @Test
    public void arrowsShowTheNextAndPreviousChapter() throws Exception {
        // The starting place after open() is John 1:1, so one step right gives chapter 2.
        act.findViewById(R.id.imgRight).performClick();
        assertEquals("John 2:1", title());
        assertEquals(2, lastBible().getSelected_chapter());
        act.findViewById(R.id.imgLeft).performClick();
        assertEquals("John 1:1", title());
    }

    @Test
    public void pagingStopsWithAToastAtEitherEndOfTheBook() throws Exception {
        // Chapter 1 is the first, so the left arrow only shows a toast.
        act.findViewById(R.id.imgLeft).performClick();
        assertEquals("No more records", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.imgRight).performClick();
        act.findViewById(R.id.imgRight).performClick();
        // Clears the earlier toast, so the next assertion passes only if the third right step,
        // past chapter 3, shows its own toast.
        ShadowToast.reset();
        act.findViewById(R.id.imgRight).performClick();
        assertEquals("No more records", ShadowToast.getTextOfLatestToast());
        // The refused step leaves the saved chapter at 3.
        assertEquals(3, lastBible().getSelected_chapter());
    }

    @Test
    public void tappingAVerseNumberSelectsThatVerse() throws Exception {
        TextView row = verse(1);
        Spanned text = (Spanned) row.getText();
        // Spans are not hit-tested here, so the first ClickableSpan of the second row is called
        // directly. It should select verse 2.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(row);
        idle();
        assertEquals("John 1:2", title());
        assertEquals(2, lastBible().getSelected_verse());
    }

    @Test
    public void pickingBookChapterAndVerseOpensTheBibleThere() {
        // Item 2 is the place title, and tapping it starts the picker for a result.
        shadowOf(act).clickMenuItem(2);
        ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
        SelectBibleBook pick = Robolectric.buildActivity(SelectBibleBook.class, request.intent).setup().get();
        ((ListView) pick.findViewById(R.id.lstBible)).performItemClick(null, 0, 0);
        ((ListView) pick.findViewById(R.id.lstChapter)).performItemClick(null, 1, 1);
        ((ListView) pick.findViewById(R.id.lstVerse)).performItemClick(null, 1, 1);
        // Positions 0, 1 and 1 pick the first book, the second chapter and the second verse, which
        // gives Genesis 2:2. Choosing the verse finishes the picker.
        assertTrue(pick.isFinishing());
        // The picker's result is delivered by hand, since Robolectric does not pass it back
        // itself.
        shadowOf(act).receiveResult(request.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        idle();
        assertEquals("Genesis 2:2", title());
        assertTrue(verse(1).getText().toString().startsWith("2 And on the seventh day"));
    }

    @Test
    public void anInstalledTranslationOpensAtTheSamePlace() throws Exception {
        File sb1 = DownloadfragmentTest.installed(act, "BibleSqlite_English", "sb1.bible", "SB1", "bible");
        shadowOf(act).clickMenuItem(1);
        ListView installed = popupList(R.id.lstBiblesInstalled);
        // Two entries: the bundled KJV at position 0 and the SB1 file just installed at position
        // 1.
        assertEquals(2, installed.getCount());
        installed.performItemClick(null, 1, 1);
        assertEquals("SB1", item(act, 1));
        assertEquals("1 Sample text of John 1:1 (SB1).", verse(0).getText().toString());
        // The saved record now points at the SB1 file.
        assertEquals(sb1.getPath(), lastBible().getSdCardPath());
    }

    @Test
    public void aTranslationWithoutTheOpenChapterLeavesTheBibleAsItWas() throws Exception {
        // Moves to John 3, which the SB1 sample lacks, as the toast below shows.
        act.findViewById(R.id.imgRight).performClick();
        act.findViewById(R.id.imgRight).performClick();
        DownloadfragmentTest.installed(act, "BibleSqlite_English", "sb1.bible", "SB1", "bible");
        shadowOf(act).clickMenuItem(1);
        popupList(R.id.lstBiblesInstalled).performItemClick(null, 1, 1);
        assertEquals("Sorry we dont' have this book \nin this Bible Version", ShadowToast.getTextOfLatestToast());
        // Stepping back to chapter 2 still shows KJV text, so the refused switch changed neither
        // the version nor the saved file.
        act.findViewById(R.id.imgLeft).performClick();
        assertEquals("KJV", item(act, 1));
        assertEquals("1 And the third day there was a marriage in Cana of Galilee; and the mother of Jesus was there:", verse(0).getText().toString());
        assertTrue(lastBible().getSdCardPath().endsWith("/KJV.bible"));
    }

    @Test
    public void historyListsPlacesNewestFirstAndReopensOne() {
        act.findViewById(R.id.imgRight).performClick();
        shadowOf(act).clickMenuItem(R.id.btnRecent);
        ListView history = popupList(R.id.lstBiblesHistory);
        // One right step leaves two places, with the newest, John 2:1, listed first.
        assertEquals(2, history.getCount());
        TextView first = history.getAdapter().getView(0, null, history).findViewById(R.id.txtTitle);
        assertEquals("John 2:1(KJV)", first.getText().toString());
        history.performItemClick(null, 1, 1);
        assertEquals("John 1:1", title());
    }

    @Test
    public void aHistoryEntryWhoseFileIsGoneLeavesTheBibleAsItWas() throws Exception {
        File sb1 = DownloadfragmentTest.installed(act, "BibleSqlite_English", "sb1.bible", "SB1", "bible");
        shadowOf(act).clickMenuItem(1);
        // Switching to SB1 and back to KJV leaves an SB1 entry in history.
        popupList(R.id.lstBiblesInstalled).performItemClick(null, 1, 1);
        shadowOf(act).clickMenuItem(1);
        popupList(R.id.lstBiblesInstalled).performItemClick(null, 0, 0);
        assertEquals("KJV", item(act, 1));
        assertTrue(sb1.delete());
        shadowOf(act).clickMenuItem(R.id.btnRecent);
        ListView history = popupList(R.id.lstBiblesHistory);
        // The SB1 entry's position is not fixed, so rows are found by their "(SB1)" suffix.
        for (int i = 0; i < history.getCount(); i++) {
            TextView title = history.getAdapter().getView(i, null, history).findViewById(R.id.txtTitle);
            if (title.getText().toString().endsWith("(SB1)")) history.performItemClick(null, i, i);
        }
        assertEquals("File not found!", ShadowToast.getTextOfLatestToast());
        // The right arrow still pages in KJV, so the failed reopen did not switch versions.
        act.findViewById(R.id.imgRight).performClick();
        assertEquals("KJV", item(act, 1));
        assertTrue(lastBible().getSdCardPath().endsWith("/KJV.bible"));
    }

    private SearchView search() {
        // The search box is the action view of the toolbar's search item.
        return (SearchView) act.mToolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void searchListsHitsWithTheWordsMarkedAndGoesToOne() throws Exception {
        // The second argument submits the query, which lists the hits in a popup.
        search().setQuery("loved world", true);
        ListView hits = popupList(R.id.lstBiblesHistory);
        assertEquals(1, hits.getCount());
        Spanned hit = (Spanned) ((TextView) hits.getAdapter().getView(0, null, hits).findViewById(R.id.txtContent1)).getText();
        assertTrue(hit.toString().startsWith("John 3:16 For God so loved the world"));
        // The first background span marks a matched word in yellow.
        assertEquals(Color.YELLOW, hit.getSpans(0, hit.length(), BackgroundColorSpan.class)[0].getBackgroundColor());
        hits.performItemClick(null, 0, 0);
        assertEquals("John 3:16", title());
        assertEquals(16, lastBible().getSelected_verse());
    }

    @Test
    public void searchIsAnAndOfItsWordsAndComesBackWhenReopened() {
        // An upper-case query still gives 7 hits, and adding a second word narrows them to 1, so a
        // hit needs every word.
        search().setQuery("GOD", true);
        assertEquals(7, popupList(R.id.lstBiblesHistory).getCount());
        search().setQuery("God light", true);
        assertEquals(1, popupList(R.id.lstBiblesHistory).getCount());
        search().setQuery("God marriage", true);
        // No verse holds both words, so only a toast appears.
        assertEquals("No result Found !!", ShadowToast.getTextOfLatestToast());
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        search().findViewById(androidx.appcompat.R.id.search_button).performClick();
        // Tapping the search icon opens a new popup rather than reusing the old one. It holds one
        // hit, the count of the last search that found anything.
        assertNotSame(shown, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(1, popupList(R.id.lstBiblesHistory).getCount());
    }

    @Test
    public void fontSizeOpensTheSliderForEachReadingTab() {
        // The slider screen gets a ClassName extra naming the tab. The Commentary tab uses the
        // btnZoom1 item, and the other tabs use btnZoom.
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
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("To highlight a verse simply press long"));
    }

    @Test
    public void longPressCopiesSharesAndHighlightsAVerse() {
        // getChildAt needs the list to be laid out, which setup() inside open() has done.
        TextView first = (TextView) BibleFragment.lstBible.getChildAt(0);
        first.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text puts no space between book and chapter, then a space before the verse
        // text.
        assertEquals("John1:1 In the beginning was the Word, and the Word was with God, and the Word was God.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        first.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtShare).performClick();
        // The started intent is a chooser, and the actual share intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Shared from Bible Resources app: https://app-site.example/share/"));
        first.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtColor).performClick();
        // This is the colour dialog's custom view, and the fourth swatch of its first row is
        // clicked.
        ViewGroup swatches = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((ViewGroup) swatches.getChildAt(0)).getChildAt(3).performClick();
        Cursor stored = new ColorDateDBHelper(act).getData("43", "1", "1");
        stored.moveToFirst();
        // Column 1 holds the version and column 6 the colour string, here the value of #ffffbf.
        assertEquals("KJV " + Color.parseColor("#ffffbf"), stored.getString(1) + " " + stored.getString(6));
    }
}
