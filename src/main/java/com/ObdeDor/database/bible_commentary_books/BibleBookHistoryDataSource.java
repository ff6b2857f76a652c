/*
 * Wraps the books_history_bible table and converts between its rows and BibleHistoryModal objects.
 * Callers must call open() before any query or insert, because every method uses the database
 * field that open() sets, and should call close() when done. New records are written and then read
 * back by their generated _id. The most recent record is taken to be the one with the highest _id.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BibleBookHistoryDataSource {


    // Database fields
    private SQLiteDatabase database;
    private SqliteDBHelperDownloadRecord dbHelper;

    /**
     * The order here fixes the indexes read in cursorToBibleHistoryModal: _id is 0, abbre is 1,
     * and so on up to primIdc at 10, so both must change together.
     */
    private String[] allColumns = {"_id",
            "abbre",
            "bookname",
            "bookid",
            "chapter",
            "verse",
            "sd_card_path",
            "language",
            "scripture",
            "colorCode",
            "primIdc"};


    public BibleBookHistoryDataSource(Context context) {
        dbHelper = new SqliteDBHelperDownloadRecord(context);
    }

    public void open() throws SQLException {
        // getWritableDatabase may create or upgrade the database on first use. It must run before
        // the other methods, or they find database still null.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public BibleHistoryModal createBibleHistoryModal(BibleHistoryModal downloaded_bibAudioModal) {
        ContentValues values = new ContentValues();

        values.put("abbre", downloaded_bibAudioModal.getAbre());
        values.put("bookname", downloaded_bibAudioModal.getBookName());
        values.put("bookid", downloaded_bibAudioModal.getSelected_bookid());
        values.put("chapter", downloaded_bibAudioModal.getSelected_chapter());
        values.put("verse", downloaded_bibAudioModal.getSelected_verse());
        values.put("sd_card_path", downloaded_bibAudioModal.getSdCardPath());
        values.put("language", downloaded_bibAudioModal.getLanguage());
        values.put("scripture", downloaded_bibAudioModal.getScripture());
        values.put("colorCode", downloaded_bibAudioModal.getColorCode());
        values.put("primIdc", downloaded_bibAudioModal.getPrimIdc());


        // The insert returns the new row id, or -1 on failure. The re-query by that id gives back
        // the record with its generated _id and the values as stored. An id of -1 matches no row.
        long insertId = database.insert("books_history_bible", null,
                values);
        Cursor cursor = database.query("books_history_bible",
                allColumns, "_id = " + insertId, null,
                null, null, null);

        cursor.moveToFirst();
        BibleHistoryModal newBibleHistoryModal = cursorToBibleHistoryModal(cursor);
        cursor.close();
        return newBibleHistoryModal;
    }


    public BibleHistoryModal getLastSelctedRecord() {
        // Null columns select every column in the table's own order, which the positional reader
        // then relies on. The row limit rides in the orderBy argument because SQLite places it
        // after ORDER BY. Returns null on an empty table, and the finally block closes the cursor
        // on both paths.
        Cursor cursor = database.query("books_history_bible", null, null, null, null, null, "_id DESC LIMIT 1");
        BibleHistoryModal folderModal = null;
        try {
            if (cursor.getCount() <= 0) {

                return folderModal;
            }

            cursor.moveToFirst();

            return cursorToBibleHistoryModal(cursor);
        } finally {
            cursor.close();

        }
    }


    public void deleteBibleHistoryModal(BibleHistoryModal filModal) {
        // Deletes by _id alone; the other fields of the passed object are ignored.
        long id = filModal.get_id();
        System.out.println("BibleHistoryModal deleted with id: " + id);
        database.delete("books_history_bible", "_id = " + id, null);
    }

    public BibleHistoryModal getBookFromRecords(String filename) {

        List<BibleHistoryModal> mylist = new ArrayList<BibleHistoryModal>();
        BibleHistoryModal downloaded_bibAudioModal = null;


        Cursor cursor = database.query("books_history_bible",
                allColumns, "filename = ?", new String[]{String.valueOf(filename)},
                null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BibleHistoryModal comment = cursorToBibleHistoryModal(cursor);
            mylist.add(comment);
            cursor.moveToNext();
        }

        // Returns the first matching record, or null when none match; all matches are read into
        // the list first.
        if (cursor.getCount() > 0) {
            downloaded_bibAudioModal = mylist.get(0);
        } else {
            downloaded_bibAudioModal = null;
            cursor.close();
        }


        return downloaded_bibAudioModal;
    }

    public List<BibleHistoryModal> getAllBibleHistoryModals(String filname) {
        List<BibleHistoryModal> bibAudioModals = new ArrayList<BibleHistoryModal>();


        String sortOrder = "_id DESC";

        // Reads every row, highest _id first, and closes the cursor before returning the list.
        Cursor cursor = database.query("books_history_bible",
                allColumns, null, null, null, null, sortOrder);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BibleHistoryModal comment = cursorToBibleHistoryModal(cursor);
            bibAudioModals.add(comment);
            cursor.moveToNext();
        }
        // make sure to close the cursor
        cursor.close();
        return bibAudioModals;
    }

    /**
     * Reads by position, so the cursor's columns must follow the allColumns order. bookid, chapter
     * and verse come back as ints.
     */
    private BibleHistoryModal cursorToBibleHistoryModal(Cursor cursor) {
        BibleHistoryModal folderModal = new BibleHistoryModal();
        folderModal.set_id(cursor.getLong(0));
        folderModal.setAbre(cursor.getString(1));
        folderModal.setBookName(cursor.getString(2));
        folderModal.setSelected_bookid(cursor.getInt(3));
        folderModal.setSelected_chapter(cursor.getInt(4));
        folderModal.setSelected_verse(cursor.getInt(5));
        folderModal.setSdCardPath(cursor.getString(6));
        folderModal.setLanguage(cursor.getString(7));
        folderModal.setScripture(cursor.getString(8));
        folderModal.setColorCode(cursor.getString(9));
        folderModal.setPrimIdc(cursor.getString(10));
        return folderModal;
    }
}
