/*
 * Reads and writes rows of the books_history_books table through the database opened by
 * SqliteDBHelperDownloadRecord. Callers must call open before any query, because database stays
 * null until then; close releases the helper. Inserts go through createBooksBooksHistoryModal,
 * which reads the new row back by its id. Every read maps a row to a BooksBooksHistoryModal by
 * column index in cursorToBooksBooksHistoryModal. getLastSelctedRecord gives the newest row by
 * _id, and getAllBooksBooksHistoryModals gives every row, newest first.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BooksBooksHistoryDataSourse {
    // Database fields
    private SQLiteDatabase database;
    private SqliteDBHelperDownloadRecord dbHelper;
    /**
     * Order matters: cursorToBooksBooksHistoryModal reads these columns by index, so adding or
     * moving a name here needs the same change there.
     */
    private String[] allColumns={ "_id",
            "abbre", "bookname",
            "chapter","sd_card_path",
            "language","position",
            "content"};

    public BooksBooksHistoryDataSourse(Context context) {
        dbHelper = new SqliteDBHelperDownloadRecord(context);
    }

    /**
     * Must run before any other method, which all use database.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public BooksBooksHistoryModal createBooksBooksHistoryModal(BooksBooksHistoryModal bms) {
        ContentValues values = new ContentValues();
        values.put("abbre",bms.getAbree());
        values.put("bookname",bms.getName());
        values.put("chapter",bms.getChapte());
        values.put("sd_card_path",bms.getSD_card());
        values.put("language",bms.getLanguage());
        values.put("position",bms.getPos());
        values.put("content",bms.getContent());
        // insert returns the new row's id. The query below uses that id to read the stored row
        // back, including its generated _id.
        long insertId=database.insert("books_history_books", null, values);

        Cursor cursor = database.query("books_history_books", allColumns, "_id = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        BooksBooksHistoryModal newBM = cursorToBooksBooksHistoryModal(cursor);
        cursor.close();
        return newBM;
    }

    public BooksBooksHistoryModal getLastSelctedRecord()
    {
        // The orderBy text is appended to the SQL, so "LIMIT 1" there keeps only the row with the
        // highest _id. Passing null for the columns selects all table columns in table order,
        // which the mapping helper then reads by index.
        Cursor cursor = database.query("books_history_books",null,null,null,null,null,"_id DESC LIMIT 1");
        try{

            // An empty table yields null. The finally block closes the cursor on both paths.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursorToBooksBooksHistoryModal(cursor);
            }
        }
        finally
        {
            cursor.close();
        }
        return null;
    }

    public void deleteBooksBooksHistoryModal(BooksBooksHistoryModal bpms) {
        long id = bpms.getId();
        System.out.println("BooksBooksHistoryModal deleted with id: " + id);
        // Matches on _id only; the other fields of bpms play no part.
        database.delete("books_history_books", "_id = ?", new String[]{String.valueOf(id)});
    }

    public BooksBooksHistoryModal getBookFromRecords(String file)
    {
        List<BooksBooksHistoryModal> bms = new ArrayList<BooksBooksHistoryModal>();
        Cursor cursor = database.query("books_history_books", allColumns, "filename = ?", new String[]{file}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BooksBooksHistoryModal bm = cursorToBooksBooksHistoryModal(cursor);
            bms.add(bm);
            cursor.moveToNext();
        }
        // Returns the first matching row, or null when no row matches; with no ORDER BY, which row
        // comes first when several match is up to SQLite.
        if(cursor.getCount()>0)
        {
            BooksBooksHistoryModal b=bms.get(0);
            cursor.close();
            return b;

        }
        else{
            cursor.close();
            return null;
        }


    }
    public List<BooksBooksHistoryModal> getAllBooksBooksHistoryModals(String searchQuery) {
        List<BooksBooksHistoryModal> bms = new ArrayList<BooksBooksHistoryModal>();
        // Returns every row, ordered by _id descending so the newest insert comes first.
        Cursor cursor = database.query("books_history_books", allColumns, null, null, null, null, "_id DESC");
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            BooksBooksHistoryModal bm = cursorToBooksBooksHistoryModal(cursor);
            bms.add(bm);
            cursor.moveToNext();
        }
        cursor.close();
        return bms;
    }

    /**
     * Reads by column index in allColumns order: 0 is _id, 6 is position and 7 is content.
     */
    private BooksBooksHistoryModal cursorToBooksBooksHistoryModal(Cursor cursor) {
        BooksBooksHistoryModal bms = new BooksBooksHistoryModal();
        bms.setId(cursor.getLong(0));
        bms.setAbree(cursor.getString(1));
        bms.setName(cursor.getString(2));
        bms.setChapte(cursor.getString(3));
        bms.setSD_card(cursor.getString(4));
        bms.setLanguage(cursor.getString(5));
        bms.setPos(cursor.getInt(6));
        bms.setContent(cursor.getString(7));
        return bms;
    }
}
