/*
 * Keeps a books_download table of download records and maps each row to a DownLoadModal. open must
 * be called before any other method, because database stays null until then; close releases the
 * helper. Records are inserted by createDownLoadModal, looked up, deleted and checked for
 * existence by filename, and listed by type. cursorToDownLoadModal turns each row into a model by
 * column index.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BooksDataSource {
    // Database fields
    private SQLiteDatabase database;
    private SqliteDBHelperDownloadRecord dbHelper;
    /**
     * Order matters: cursorToDownLoadModal reads these by index, from 0 for _id to 9 for
     * file_size.
     */
    private String[] allColumns = {"_id",
            "abbre",
            "title",
            "filename",
            "type",
            "language",
            "download_link",
            "download_status",
            "sd_card_path",
            "file_size"
    };

    public BooksDataSource(Context context) {
        dbHelper = new SqliteDBHelperDownloadRecord(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public DownLoadModal createDownLoadModal(DownLoadModal bm) {
        ContentValues values = new ContentValues();
        values.put("abbre", bm.getAbbvreviation());
        values.put("title", bm.getTitle());
        values.put("filename", bm.getFilename());
        values.put("type", bm.getType());
        values.put("language", bm.getLanguage());
        values.put("download_link", bm.getLink());
        values.put("download_status", bm.getDownload_status());
        values.put("sd_card_path", bm.getSd_card_path());
        values.put("file_size", bm.getFileSize());
        // insert returns the new row's id, which the query then uses to read back the stored
        // values with the generated _id.
        long insertId = database.insert("books_download", null, values);
        Cursor cursor = database.query("books_download", allColumns,
                "_id = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        DownLoadModal newBM = cursorToDownLoadModal(cursor);
        cursor.close();
        return newBM;
    }

    public void deleteDownLoadModal(DownLoadModal bpms) {
        long id = bpms.getId();
        System.out.println("DownLoadModal deleted with id: " + id);
        // Deletes by filename, not _id, so every row sharing that filename is removed; the id
        // appears only in the log line.
        database.delete("books_download", "filename = ?", new String[]{bpms.getFilename()});
    }

    public DownLoadModal getBookFromRecords(String file) {
        List<DownLoadModal> bms = new ArrayList<DownLoadModal>();
        Cursor cursor = database.query("books_download", allColumns, "filename = ?", new String[]{file}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DownLoadModal bm = cursorToDownLoadModal(cursor);
            bms.add(bm);
            cursor.moveToNext();
        }
        // Returns the first matching row, or null if no row has that filename. With no ORDER BY,
        // SQLite decides which row is first when several match.
        if (cursor.getCount() > 0) {
            DownLoadModal b = bms.get(0);
            cursor.close();
            return b;

        } else {
            cursor.close();
            return null;
        }


    }

    public List<DownLoadModal> getAllDownLoadModals(String searchQuery) {
        List<DownLoadModal> bms = new ArrayList<DownLoadModal>();
        // Keeps only rows whose type equals searchQuery exactly, with no set order.
        Cursor cursor = database.query("books_download", allColumns, "type = ?", new String[]{searchQuery}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DownLoadModal bm = cursorToDownLoadModal(cursor);
            bms.add(bm);
            cursor.moveToNext();
        }
        cursor.close();
        return bms;
    }

    public boolean checkifExist(String book_file) {
        List<DownLoadModal> bms = new ArrayList<DownLoadModal>();
        Cursor cursor = database.query("books_download", allColumns, "filename = ?", new String[]{book_file}, null, null, null);
        // True for one or more matching rows, so duplicate filenames also count as existing.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    private DownLoadModal cursorToDownLoadModal(Cursor cursor) {
        DownLoadModal bp = new DownLoadModal();
        bp.setId(cursor.getLong(0));
        bp.setAbbvreviation(cursor.getString(1));
        bp.setTitle(cursor.getString(2));
        bp.setFilename(cursor.getString(3));
        bp.setType(cursor.getString(4));
        bp.setLanguage(cursor.getString(5));
        bp.setLink(cursor.getString(6));
        // download_status is read as an int, while file_size is stored and read as a String.
        bp.setDownload_status(cursor.getInt(7));
        bp.setSd_card_path(cursor.getString(8));
        bp.setFileSize(cursor.getString(9));
        return bp;
    }
}
