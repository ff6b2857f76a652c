/*
 * Stores and reads favorite manna entries in the manna_favorites table through MannaDbHelper.
 * open() must run before any other method, because database stays null until then, and close()
 * releases the helper's connection. createFavorite inserts a MannaModal and returns a copy rebuilt
 * from the stored row. getFavorites and getFavoritesID read the rows of one category, and
 * deleteFavorite removes rows by md_id within a category. Every read goes through
 * cursorToDownLoadModal, which depends on the column order in allColumns.
 */
package com.ObdeDor.database.manna;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;

public class MannaDataSource {

    private SQLiteDatabase database;
    private MannaDbHelper dbHelper;
    /**
     * This is the projection for every query here. cursorToDownLoadModal reads columns by
     * position, so index 1 must stay md_id through index 8 category; reordering this array would
     * shift every field it fills.
     */
    private String[] allColumns = { MannaDbHelper.COLUMN_ID,
            MannaDbHelper.COLUMN_MD_ID, MannaDbHelper.COLUMN_MONTH, MannaDbHelper.COLUMN_DAY, MannaDbHelper.COLUMN_SCRIPTURE,
            MannaDbHelper.COLUMN_MONTH_STRING, MannaDbHelper.COLUMN_DAY_STRING, MannaDbHelper.COLUMN_DATE_ADDED, MannaDbHelper.COLUMN_CATEGORY };

    public MannaDataSource(Context context) {
        dbHelper = new MannaDbHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * The id returned by insert is used to query that row back by _id, so the returned object
     * reflects what the table holds rather than the argument passed in.
     */
    public MannaModal createFavorite(MannaModal historyModal) {

        ContentValues values = new ContentValues();
        values.put(MannaDbHelper.COLUMN_MD_ID, historyModal.getMd_id());
        values.put(MannaDbHelper.COLUMN_MONTH, historyModal.getMonth());
        values.put(MannaDbHelper.COLUMN_DAY, historyModal.getDay());
        values.put(MannaDbHelper.COLUMN_SCRIPTURE, historyModal.getScripture());
        values.put(MannaDbHelper.COLUMN_MONTH_STRING, historyModal.getMonthString());
        values.put(MannaDbHelper.COLUMN_DAY_STRING, historyModal.getDayString());
        values.put(MannaDbHelper.COLUMN_DATE_ADDED, historyModal.getDateAdded());
        values.put(MannaDbHelper.COLUMN_CATEGORY, historyModal.getCategory());

        long insertId = database.insert(MannaDbHelper.TABLE_FAV_MANNA, null, values);
        Cursor cursor = database.query(MannaDbHelper.TABLE_FAV_MANNA, allColumns, MannaDbHelper.COLUMN_ID + " = " + insertId, null, null, null, null);
        cursor.moveToFirst();
        MannaModal newHistoryModal = cursorToDownLoadModal(cursor);
        cursor.close();
        return newHistoryModal;
    }

    public ArrayList<MannaModal> getFavorites(String category) {
        ArrayList<MannaModal> arrayList = new ArrayList<MannaModal>();

        // Rows come newest first because _id is autoincrement and sorted DESC. String.valueOf
        // turns a null category into the text "null", so such a call does not match rows whose
        // category is SQL NULL.
        Cursor cursor = database.query(MannaDbHelper.TABLE_FAV_MANNA, allColumns, MannaDbHelper.COLUMN_CATEGORY + " = ?", new String[]{String.valueOf(category)}, null, null, MannaDbHelper.COLUMN_ID + " DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MannaModal downLoadModal = cursorToDownLoadModal(cursor);
            arrayList.add(downLoadModal);
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Returns only the md_id values of one category, in whatever order SQLite yields since no
     * ORDER BY is given; the list is empty when the category has no rows.
     */
    public ArrayList<Long> getFavoritesID(String category) {
        ArrayList<Long> arrayList = new ArrayList<Long>();

        Cursor cursor = database.query(MannaDbHelper.TABLE_FAV_MANNA, allColumns, MannaDbHelper.COLUMN_CATEGORY + " = ?", new String[]{String.valueOf(category)}, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            MannaModal downLoadModal = cursorToDownLoadModal(cursor);
            arrayList.add(downLoadModal.getMd_id());
            cursor.moveToNext();
        }
        cursor.close();
        return arrayList;
    }

    public void deleteFavorite(long id, String category) {
        // Removes every row with this md_id in the given category, so duplicates saved under the
        // same pair all go, while the same md_id in another category is kept.
        database.delete(MannaDbHelper.TABLE_FAV_MANNA, MannaDbHelper.COLUMN_MD_ID + " = " + id + " AND " + MannaDbHelper.COLUMN_CATEGORY + " = ?", new String[]{String.valueOf(category)});
    }


    /**
     * Expects the cursor to be positioned on a row of an allColumns query. Column 0 (_id) is
     * skipped, so the model's id stays unset.
     */
    private MannaModal cursorToDownLoadModal(Cursor cursor) {
        MannaModal downLoadModal = new MannaModal();
        downLoadModal.setMd_id(cursor.getLong(1));
        downLoadModal.setMonth(cursor.getInt(2));
        downLoadModal.setDay(cursor.getInt(3));
        downLoadModal.setScripture(cursor.getString(4));
        downLoadModal.setMonthString(cursor.getString(5));
        downLoadModal.setDayString(cursor.getString(6));
        downLoadModal.setDateAdded(cursor.getString(7));
        downLoadModal.setCategory(cursor.getString(8));
        return downLoadModal;
    }

}
