/*
 * Creates and versions cristian_resources.db, which holds two tables with the same columns:
 * precious_promises for favorites and precious_promises_history for history. onCreate builds both
 * tables. onUpgrade drops both and builds them again, so a version change clears favorites and
 * history together.
 */
package com.ObdeDor.database.precious_books;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ObdeDor.database.bible_commentary_books.SqliteDBHelperDownloadRecord;

public class CristianResourcesDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_FAV_PRECIOUS_PROMISES = "precious_promises";
    public static final String TABLE_HIS_PRECIOUS_PROMISES = "precious_promises_history";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ROW_ID = "row_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_LANGUAGE = "language";
    public static final String COLUMN_POSITION = "position";


    private static final String DATABASE_NAME = "cristian_resources.db";
    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade on existing installs, which erases
     * both tables.
     */
    private static final int DATABASE_VERSION = 1;


    /**
     * title, content and language are not null, so an insert missing any of them fails. row_id and
     * position may be NULL.
     */
    private static final String DATABASE_CREATE = "create table " + TABLE_FAV_PRECIOUS_PROMISES +
            "(" + COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_ROW_ID + " integer, " +
            COLUMN_TITLE + " text not null, " +
            COLUMN_CONTENT + " text not null, " +
            COLUMN_LANGUAGE + " text not null, " +
            COLUMN_POSITION + " integer);";

    /**
     * Uses the same column set as the favorites table, so one set of column constants serves both
     * tables.
     */
    private static final String DATABASE_CREATE_HISTORY = "create table " + TABLE_HIS_PRECIOUS_PROMISES +
            "(" + COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_ROW_ID + " integer, " +
            COLUMN_TITLE + " text not null, " +
            COLUMN_CONTENT + " text not null, " +
            COLUMN_LANGUAGE + " text not null, " +
            COLUMN_POSITION + " integer);";


    public CristianResourcesDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
        // Both tables are created in the same onCreate call; without this line a fresh install
        // would have no history table.
        database.execSQL(DATABASE_CREATE_HISTORY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(SqliteDBHelperDownloadRecord.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV_PRECIOUS_PROMISES);
        // Both tables are dropped before onCreate, because onCreate creates both and would fail if
        // either still existed.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HIS_PRECIOUS_PROMISES);
        onCreate(db);
    }
}
