/*
 * Drives the Download screen of BibleStudiesCommentryActivity against StubServer: each test opens
 * the activity, taps the download button, picks the Bible, Commentary or Books tab and checks the
 * rows, icons, files and database records. The row helpers build each row straight from the list's
 * adapter, so checks do not depend on which rows are on screen. A download is awaited by polling
 * for its success toast, and a deletion is confirmed through the latest alert dialog. The server
 * is stopped after all tests, and one test stops it early to make a download fail.
 */
package com.ObdeDor.fragments;

import static com.ObdeDor.fragments.BibleFragmentTest.idle;
import static com.ObdeDor.fragments.BibleFragmentTest.popupList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ObdeDor.BibleStudiesCommentryActivity;
import com.ObdeDor.R;
import com.ObdeDor.TestHost;
import com.ObdeDor.database.bible_commentary_books.BooksDataSource;
import com.ObdeDor.database.bible_commentary_books.DownLoadModal;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadfragmentTest {

    private BibleStudiesCommentryActivity act;
    private BooksDataSource records;

    @Before
    public void setUp() throws Exception {
        act = BibleFragmentTest.open();
        // A second BooksDataSource on the activity, opened here, reads back what the fragment
        // wrote.
        records = new BooksDataSource(act);
        records.open();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** A stand-in file from the server's downloads, placed and recorded as a finished download. */
    static File installed(Context context, String folder, String filename, String abbreviation, String type) throws Exception {
        // Same layout the fragment's own downloads use: files dir, then
        // Bible_Resources_n/<folder>/<filename>, as downloadsGoToAFolderPerTypeAndLanguage
        // asserts.
        File file = new File(context.getFilesDir(), "Bible_Resources_n/" + folder + "/" + filename);
        file.getParentFile().mkdirs();
        // Files.copy without REPLACE_EXISTING throws if the target exists, so a filename can be
        // installed only once per test.
        Files.copy(new File("stubs/server/data/downloads/" + filename).toPath(), file.toPath());
        DownLoadModal record = new DownLoadModal();
        record.setAbbvreviation(abbreviation);
        record.setFilename(filename);
        record.setType(type);
        record.setLanguage("English");
        // Status 1 and the file's path make the record look like a finished download; with it the
        // list shows the trash icon, as tappingADownloadedRowDeletesItsRecordAndFile checks.
        record.setDownload_status(1);
        record.setSd_card_path(file.getPath());
        BooksDataSource records = new BooksDataSource(context);
        records.open();
        records.createDownLoadModal(record);
        return file;
    }

    /**
     * The rows count includes language header rows: for Bibles, 5 is the Romanian header, one
     * Romanian item, the English header and two English items.
     */
    private ListView show(int button, int list, int rows) throws Exception {
        View tabs = act.getSupportFragmentManager().findFragmentByTag("Download").getView();
        tabs.findViewById(button).performClick();
        ListView view = tabs.findViewById(list);
        // The list fills only after the server answers, so its count is polled rather than read
        // once.
        assertTrue(TestHost.idleUntil(() -> view.getCount() == rows));
        return view;
    }

    private void openDownloads() {
        act.findViewById(R.id.btnDownload).performClick();
        idle();
    }

    private static View row(ListView list, int i) {
        // A fresh view with no recycled view, so any row can be inspected or tapped whether or not
        // it is laid out.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(ListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    private static int icon(ListView list, int i) {
        // getCreatedFromResId gives the drawable resource id the image was made from, so icons
        // compare directly to R.drawable ids.
        return shadowOf(((ImageView) row(list, i).findViewById(R.id.imgDownload)).getDrawable()).getCreatedFromResId();
    }

    private void download(ListView list, int i) throws Exception {
        // Cleared first so a toast from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        row(list, i).findViewById(R.id.container).performClick();
        assertTrue(TestHost.idleUntil(() -> "Download Succesful".equals(ShadowToast.getTextOfLatestToast())));
    }

    private void delete(ListView list, int i) {
        row(list, i).findViewById(R.id.container).performClick();
        // The tap on a downloaded row opens a confirmation dialog; its positive button performs
        // the deletion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theThreeListsShowTheirItemsUnderLanguageHeaders() throws Exception {
        openDownloads();
        ListView bibles = show(R.id.btnBible, R.id.lstBibleDownload, 5);
        assertEquals("Romanian", text(bibles, 0, R.id.txtheader));
        assertEquals("Biblia exemplu", text(bibles, 1, R.id.txtTitle));
        assertEquals("English", text(bibles, 2, R.id.txtheader));
        // Row 3 is an English Bible not yet downloaded, so it shows the green download icon.
        assertEquals(R.drawable.download_green, icon(bibles, 3));
        ListView commentaries = show(R.id.btnCommentary, R.id.lstCommentaryDownload, 4);
        assertEquals("Sample Commentary", text(commentaries, 3, R.id.txtTitle));
        ListView books = show(R.id.btnBooks, R.id.lstBooksDownload, 4);
        assertEquals("STE", text(books, 1, R.id.txtAbre));
        // The Books tab fetched its list with resource=books.
        assertTrue(StubServer.requests.contains("https://resources.example/webservices/cr/bible_comm_books.php?resource=books"));
    }

    @Test
    public void tappingARowDownloadsItAndTheBibleTabOffersIt() throws Exception {
        openDownloads();
        ListView bibles = show(R.id.btnBible, R.id.lstBibleDownload, 5);
        download(bibles, 3);
        File file = new File(act.getFilesDir(), "Bible_Resources_n/BibleSqlite_English/sb1.bible");
        // The saved file must match the server's file byte for byte in length.
        assertEquals(new File("stubs/server/data/downloads/sb1.bible").length(), file.length());
        // The record stores the file size as a decimal string.
        assertEquals("" + file.length(), records.getBookFromRecords("sb1.bible").getFileSize());
        // After the download the same row switches to the trash icon.
        assertEquals(R.drawable.trash_icon, icon(bibles, 3));
        act.findViewById(R.id.btnBible).performClick();
        idle();
        // clickMenuItem takes the menu item id, here 1, which opens the installed-Bibles popup.
        shadowOf(act).clickMenuItem(1);
        ListView installed = popupList(R.id.lstBiblesInstalled);
        assertEquals("SB1", ((TextView) installed.getAdapter().getView(1, null, installed).findViewById(R.id.bookAbbre)).getText().toString());
    }

    @Test
    public void aDownloadThatFailsClosesItsDialogAndSaysSo() throws Exception {
        openDownloads();
        ListView bibles = show(R.id.btnBible, R.id.lstBibleDownload, 5);
        // With the server stopped before the tap, the download request cannot connect.
        StubServer.stop();
        row(bibles, 3).findViewById(R.id.container).performClick();
        assertTrue(TestHost.idleUntil(() -> "Error in download! Please try again later!".equals(ShadowToast.getTextOfLatestToast())));
        // The download's progress dialog must be closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed download leaves no record behind.
        assertNull(records.getBookFromRecords("sb1.bible"));
    }

    @Test
    public void tappingADownloadedRowDeletesItsRecordAndFile() throws Exception {
        // Both files are installed before the screen opens, so the lists see them when they are
        // built.
        File bible = installed(act, "BibleSqlite_English", "sb1.bible", "SB1", "bible");
        File commentary = installed(act, "CommentarySqlite_English", "scm.commentary", "SCM", "commentary");
        openDownloads();
        ListView bibles = show(R.id.btnBible, R.id.lstBibleDownload, 5);
        assertEquals(R.drawable.trash_icon, icon(bibles, 3));
        delete(bibles, 3);
        assertNull(records.getBookFromRecords("sb1.bible"));
        assertFalse(bible.exists());
        assertEquals(R.drawable.download_green, icon(bibles, 3));
        // Row 3 of the Commentary list is the English commentary installed above.
        delete(show(R.id.btnCommentary, R.id.lstCommentaryDownload, 4), 3);
        assertNull(records.getBookFromRecords("scm.commentary"));
        assertFalse(commentary.exists());
    }

    @Test
    public void downloadsGoToAFolderPerTypeAndLanguage() throws Exception {
        openDownloads();
        // Row 1 of each list is a Romanian Bible, the English commentary and the Romanian book
        // STE, giving one folder per type and language below.
        download(show(R.id.btnBible, R.id.lstBibleDownload, 5), 1);
        download(show(R.id.btnCommentary, R.id.lstCommentaryDownload, 4), 3);
        download(show(R.id.btnBooks, R.id.lstBooksDownload, 4), 1);
        String root = act.getFilesDir() + "/Bible_Resources_n/";
        assertEquals(root + "BibleSqlite_Romanian/bex.bible", records.getBookFromRecords("bex.bible").getSd_card_path());
        assertEquals(root + "CommentarySqlite_English/scm.commentary", records.getBookFromRecords("scm.commentary").getSd_card_path());
        DownLoadModal book = records.getBookFromRecords("ste.book");
        // Folders are named <Type>Sqlite_<Language>, e.g. book STE in Romanian lands in
        // BooksSqlite_Romanian.
        assertEquals(root + "BooksSqlite_Romanian/ste.book", book.getSd_card_path());
        assertEquals("book", book.getType());
        assertEquals("Romanian", book.getLanguage());
        assertTrue(new File(book.getSd_card_path()).exists());
    }
}
