/*
 * Reads and writes reading-history rows in the books_history_commentary table, in the database
 * that SqliteDBHelperDownloadRecord provides. Each row is mapped to a CommentaryHistoryModal. open
 * must be called before any other method, because the database field is only assigned there; close
 * releases the helper. Every read goes through cursorToCommentaryHistoryModal, which reads columns
 * by index.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CommentayBookHistoryDataSource {

    private SQLiteDatabase database;
    private SqliteDBHelperDownloadRecord dbHelper;

    /**
     * The order matters: cursorToCommentaryHistoryModal reads indices 0 to 8 in exactly this
     * sequence.
     */
    private String[] allColumns = {
            "_id",
            "abbre",
            "bookname",
            "bookid",
            "chapter",
            "verse",
            "sd_card_path",
            "language",
            "data"};

    public CommentayBookHistoryDataSource(Context context) {
        dbHelper = new SqliteDBHelperDownloadRecord(context);
    }

    public void open() throws SQLException {
        // Opening for writing lets the helper create or upgrade the database first. It is declared
        // to throw java.sql.SQLException.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public CommentaryHistoryModal createCommentaryHistoryModal(CommentaryHistoryModal books) {
        ContentValues values = new ContentValues();
        values.put("abbre", books.getAbre());
        values.put("bookname", books.getBookName());
        values.put("bookid", books.getSelected_bookid());
        values.put("chapter",
                books.getSelected_chapter());
        values.put("verse",
                books.getSelected_verse());
        values.put("sd_card_path", books.getSdCardPath());
        values.put("language", books.getLanguage());
        values.put("data", books.getData());
        // After inserting, the new row is read back by its returned id, so the caller gets an
        // entry whose _id is filled in.
        long insertId = database.insert(
                "books_history_commentary", null,
                values);

        Cursor cursor = database.query("books_history_commentary",
                allColumns, "_id = "
                        + insertId, null, null, null, null);
        cursor.moveToFirst();
        CommentaryHistoryModal newDownLoadModal = cursorToCommentaryHistoryModal(cursor);
        cursor.close();
        return newDownLoadModal;

    }

    public CommentaryHistoryModal getLastSelctedRecord() {

        // Passing null columns returns the table's own column order, so the index-based mapping
        // relies on it matching allColumns. The LIMIT is placed inside the order-by argument, so
        // the query yields only the newest row by _id.
        Cursor dbCursor = database.query("books_history_commentary", null,
                null, null, null, null,
                "_id DESC LIMIT 1");

        try {
            if (dbCursor.getCount() > 0) // records found return them
            {
                dbCursor.moveToFirst();
                CommentaryHistoryModal filenames = cursorToCommentaryHistoryModal(dbCursor);
                return filenames;
            } else // no saved records return null
            {
                // An empty table gives null rather than an empty entry, so callers must check for
                // it.
                return null;
            }
        } finally {
            dbCursor.close();
        }
    }

    public void deleteCommentaryHistoryModal(CommentaryHistoryModal books) {
        long id = books.get_id();
        System.out.println("CommentaryHistoryModal deleted with id: " + id);
        // The row is matched only by the entry's _id; other fields are ignored.
        database.delete("books_history_commentary",
                "_id = "
                        + id, null);
    }

    public CommentaryHistoryModal getBookFromRecords(String file_name) {
        List<CommentaryHistoryModal> books = new ArrayList<CommentaryHistoryModal>();

        // The file name is passed as a bound argument. Every match is loaded, but only the first
        // is returned, or null when there is none.
        Cursor cursor = database.query("books_history_commentary",
                allColumns, "filename = ?", new String[]{file_name}, null, null,
                null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CommentaryHistoryModal filteredDown = cursorToCommentaryHistoryModal(cursor);
            books.add(filteredDown);
            cursor.moveToNext();
        }
        if (cursor.getCount() > 0) {
            cursor.close();
            return books.get(0);
        } else { // no data found
            cursor.close();
            return null;
        }

    }

    /**
     * Returns all rows, newest first by _id, and an empty list when the table is empty. The
     * Filenames argument does not narrow the query.
     */
    public List<CommentaryHistoryModal> getAllCommentaryHistoryModals(
            String Filenames) {
        List<CommentaryHistoryModal> downloadModals = new ArrayList<CommentaryHistoryModal>();

        Cursor cursor = database.query("books_history_commentary",
                allColumns, null, null, null, null, "_id DESC");

        // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop does not run.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            CommentaryHistoryModal filteredDown = cursorToCommentaryHistoryModal(cursor);
            downloadModals.add(filteredDown);
            cursor.moveToNext();
        }
        // make sure we close the cursor
        cursor.close();
        return downloadModals;
    }

    /**
     * Builds an entry from the cursor's current row by column index: 0 is the id, 1 and 2 are the
     * abbreviation and book name, 3 to 5 are book, chapter and verse, 6 is the path, 7 is the
     * language and 8 is the text.
     */
    private CommentaryHistoryModal cursorToCommentaryHistoryModal(Cursor cursor) {
        CommentaryHistoryModal bookHistoryModal = new CommentaryHistoryModal();
        bookHistoryModal.set_id(cursor.getLong(0));
        bookHistoryModal.setAbre(cursor.getString(1));
        bookHistoryModal.setBookName(cursor.getString(2));
        bookHistoryModal.setSelected_bookid(cursor.getInt(3));
        bookHistoryModal.setSelected_chapter(cursor.getInt(4));
        bookHistoryModal.setSelected_verse(cursor.getInt(5));
        bookHistoryModal.setSdCardPath(cursor.getString(6));
        bookHistoryModal.setLanguage(cursor.getString(7));
        bookHistoryModal.setData(cursor.getString(8));
        return bookHistoryModal;
    }

}
