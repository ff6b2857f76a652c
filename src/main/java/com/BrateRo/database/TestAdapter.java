package com.BrateRo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The sermon favourites, downloads and recents and their audio resource twins: six lists, one
 * table each, one text per row, created in code. Rows are read in the order they were saved.
 * createDatabase() and open() must run before the other calls.
 */
public class TestAdapter {

    private static final String DATABASE_NAME = "audio_lists.db";
    private static final int DATABASE_VERSION = 1;

    // The column of each table is the one its readers ask for, so the two favourite tables share
    // "favoritedata" and the two download tables "downloaddata".
    private static final String[][] TABLES = {
            {"favorite", "favoritedata"}, {"download", "downloaddata"}, {"recent", "recentdata"},
            {"resourcefavorite", "favoritedata"}, {"resourcedownload", "downloaddata"}, {"resourcerecent", "resourcerecentdata"}};

    private final DataBaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public TestAdapter(Context context) {
        mDbHelper = new DataBaseHelper(context);
    }

    /**
     * Creates the database file and its tables if they are not there yet.
     */
    public void createDatabase() {
        mDbHelper.getWritableDatabase();
    }

    public void open() {
        mDb = mDbHelper.getWritableDatabase();
    }

    public void close() {
        mDbHelper.close();
    }

    public Cursor getFavorite() {
        return getList(TABLES[0]);
    }

    public Cursor getDownload() {
        return getList(TABLES[1]);
    }

    public Cursor getRecent() {
        return getList(TABLES[2]);
    }

    public Cursor getResourceFavorite() {
        return getList(TABLES[3]);
    }

    public Cursor getResourceDownload() {
        return getList(TABLES[4]);
    }

    public Cursor getResourceRecent() {
        return getList(TABLES[5]);
    }

    public boolean SaveFavorite(String data) {
        return save(TABLES[0], data);
    }

    public boolean SaveDownload(String data) {
        return save(TABLES[1], data);
    }

    public boolean SaveRecent(String data) {
        return save(TABLES[2], data);
    }

    public boolean SaveResourceFavorite(String data) {
        return save(TABLES[3], data);
    }

    public boolean SaveResourceDownload(String data) {
        return save(TABLES[4], data);
    }

    public boolean SaveResourceRecent(String data) {
        return save(TABLES[5], data);
    }

    // Each delete removes the rows holding exactly the given text, as read from the same list.

    public boolean deleteFavorite(String data) {
        return delete(TABLES[0], data);
    }

    public boolean deleteDownload(String data) {
        return delete(TABLES[1], data);
    }

    public boolean deleteRecent(String data) {
        return delete(TABLES[2], data);
    }

    public boolean deleteResourceFavorite(String data) {
        return delete(TABLES[3], data);
    }

    public boolean deleteResourceDownload(String data) {
        return delete(TABLES[4], data);
    }

    public boolean deleteRecentResource(String data) {
        return delete(TABLES[5], data);
    }

    private Cursor getList(String[] table) {
        return mDb.query(table[0], new String[]{table[1]}, null, null, null, null, "_id");
    }

    private boolean save(String[] table, String data) {
        ContentValues values = new ContentValues();
        values.put(table[1], data);
        return mDb.insert(table[0], null, values) != -1;
    }

    private boolean delete(String[] table, String data) {
        return mDb.delete(table[0], table[1] + " = ?", new String[]{data}) > 0;
    }

    private static class DataBaseHelper extends SQLiteOpenHelper {

        DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String[] table : TABLES) {
                db.execSQL("create table " + table[0] + "(_id integer primary key autoincrement, " + table[1] + " text not null);");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
