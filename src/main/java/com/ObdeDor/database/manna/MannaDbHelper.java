/*
 * Creates and versions the SQLite file manna_favorites.db, which holds the single manna_favorites
 * table that MannaDataSource reads and writes. The schema is built once in onCreate, and any
 * version change drops the table and builds it again empty.
 */
package com.ObdeDor.database.manna;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ObdeDor.database.bible_commentary_books.SqliteDBHelperDownloadRecord;

public class MannaDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_FAV_MANNA = "manna_favorites";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MD_ID = "md_id";
    public static final String COLUMN_MONTH = "month";
    public static final String COLUMN_DAY = "day";
    public static final String COLUMN_SCRIPTURE = "scripture";
    public static final String COLUMN_MONTH_STRING = "month_string";
    public static final String COLUMN_DAY_STRING = "day_string";
    public static final String COLUMN_DATE_ADDED = "date_added";
    public static final String COLUMN_CATEGORY = "category";

    private static final String DATABASE_NAME = "manna_favorites.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs, which erases
     * all saved favorites.
     */
    private static final int DATABASE_VERSION = 1;


    /**
     * _id is autoincrement, so ids are not reused and sorting by it gives insertion order.
     * date_added defaults to CURRENT_TIMESTAMP only when an insert omits the column; an explicit
     * null value is stored as NULL.
     */
    private static final String DATABASE_CREATE = "create table " + TABLE_FAV_MANNA +
            "(" + COLUMN_ID + " integer primary key autoincrement, " +
            COLUMN_MD_ID + " integer not null, " +
            COLUMN_MONTH + " integer not null, " +
            COLUMN_DAY + " integer not null, " +
            COLUMN_SCRIPTURE + " text, " +
            COLUMN_MONTH_STRING + " text, " +
            COLUMN_DAY_STRING + " text, " +
            COLUMN_DATE_ADDED + " text DEFAULT CURRENT_TIMESTAMP, " +
            COLUMN_CATEGORY + " text);";



    public MannaDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(SqliteDBHelperDownloadRecord.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // The drop comes before onCreate so the create statement does not fail on a table that
        // already exists.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV_MANNA);
        onCreate(db);
    }
}
