/*
 * Creates and versions the app's own writable database, which holds a books_download table and
 * three history tables for Bible verses, books and commentary. Table and column names are public
 * constants, so other code can name them without repeating strings. onCreate builds all four
 * tables the first time the file is opened. onUpgrade drops and rebuilds them, so any version bump
 * erases every stored row.
 */
package com.ObdeDor.database.bible_commentary_books;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SqliteDBHelperDownloadRecord extends SQLiteOpenHelper {

    /**
     * Columns of books_download; COLUMN_ID is also the autoincrement key name in all three history
     * tables.
     */
    public static final String TABLE_BOOKS_DOWNLOAD = "books_download";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ABBRE = "abbre";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_LANGUAGE = "language";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_FILENAME = "filename";
    public static final String COLUMN_DOWNLOAD_LINK = "download_link";
    public static final String COLUMN_DOWNLOAD_SD_CARD_PATH = "sd_card_path";
    /**
     * The only integer column among the download fields; file_size and the rest are text.
     */
    public static final String COLUMN_DOWNLOAD_STATUS = "download_status";
    public static final String COLUMN_FILESIZE = "file_size";


    //For History Bible
    public static final String TABLE_HISTORY_BIBLE = "books_history_bible";
    /**
     * Several history column names repeat strings used elsewhere, such as language, abbre and
     * sd_card_path, so a constant from one group also works as a column name in another.
     */
    public static final String COLUMAN_HISTORY_BIBLE_LANGUAGE = "language";
    public static final String COLUMAN_HISTORY_BIBLE_VERSE = "verse";
    public static final String COLUMAN_HISTORY_BIBLE_CHAPTER = "chapter";
    public static final String COLUMAN_HISTORY_BIBLE_BOOKABBRE = "abbre";
    public static final String COLUMAN_HISTORY_BIBLE_BOOKNAME = "bookname";
    public static final String COLUMAN_HISTORY_BIBLE_BOOKID = "bookid";
    public static final String COLUMAN_HISTORY_BIBLE_SDCARDPATH = "sd_card_path";
    public static final String COLUMAN_HISTORY_BIBLE_SCRIPTURE = "scripture";
    /**
     * colorCode and primIdc are both text not null, so every Bible history insert must supply
     * them.
     */
    public static final String COLUMAN_HISTORY_BIBLE_COLORCODE = "colorCode";
    public static final String COLUMAN_HISTORY_BIBLE_PrimIdc = "primIdc";

    //For History Books
    public static final String TABLE_HISTORY_BOOKS = "books_history_books";
    public static final String COLUMAN_HISTORY_BOOKS_LANGUAGE = "language";
    public static final String COLUMAN_HISTORY_BOOKS_CHAPTER = "chapter";
    public static final String COLUMAN_HISTORY_BOOKS_BOOKABBRE = "abbre";
    public static final String COLUMAN_HISTORY_BOOKS_BOOKNAME = "bookname";
    public static final String COLUMAN_HISTORY_BOOKS_CONTENT = "content";
    public static final String COLUMAN_HISTORY_BOOKS_SDCARDPATH = "sd_card_path";
    /**
     * position is the only integer data column in the books history table; its chapter is text,
     * unlike the integer chapter in the Bible and commentary history tables.
     */
    public static final String COLUMAN_HISTORY_BOOKS_POSITION = "position";


    //For History Commentary
    public static final String TABLE_HISTORY_COMMENTARY = "books_history_commentary";
    public static final String COLUMAN_HISTORY_COMMENTARY_LANGUAGE = "language";
    public static final String COLUMAN_HISTORY_COMMENTARY_VERSE = "verse";
    public static final String COLUMAN_HISTORY_COMMENTARY_CHAPTER = "chapter";
    public static final String COLUMAN_HISTORY_COMMENTARY_BOOKABBRE = "abbre";
    public static final String COLUMAN_HISTORY_COMMENTARY_BOOKNAME = "bookname";
    public static final String COLUMAN_HISTORY_COMMENTARY_BOOKID = "bookid";
    public static final String COLUMAN_HISTORY_COMMENTARY_SDCARDPATH = "sd_card_path";
    public static final String COLUMAN_HISTORY_COMMENTARY_DATA = "data";



    /**
     * File name that SQLiteOpenHelper creates in the app's database directory on first access.
     */
    private static final String DATABASE_NAME = "bible_commentary_books1.db";
    /**
     * Raising this makes onUpgrade drop and recreate all four tables on the next open, losing
     * every existing row.
     */
    private static final int DATABASE_VERSION = 2;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_BOOKS_DOWNLOAD + "(" + COLUMN_ID
            + " integer primary key autoincrement, "
            + COLUMN_ABBRE + " text not null, "
            + COLUMN_TITLE + " text not null, "
            + COLUMN_FILENAME + " text not null, "
            + COLUMN_TYPE + " text not null, "
            + COLUMN_LANGUAGE + " text not null, "
            + COLUMN_DOWNLOAD_LINK + " text not null, "
            + COLUMN_DOWNLOAD_STATUS + " integer not null, "
            + COLUMN_DOWNLOAD_SD_CARD_PATH + " text not null, "
            + COLUMN_FILESIZE + " text not null"
            + ");";


    /**
     * Every column except _id is not null, so an insert that omits any of them fails; _id is
     * assigned by autoincrement.
     */
    private static final String DATABASE_CREATE_BIBLE_HISTORY = "create table "
            + TABLE_HISTORY_BIBLE + "(" + COLUMN_ID
            + " integer primary key autoincrement, "
            + COLUMAN_HISTORY_BIBLE_BOOKABBRE + " text not null, "
            + COLUMAN_HISTORY_BIBLE_BOOKNAME + " text not null, "
            + COLUMAN_HISTORY_BIBLE_BOOKID + " integer not null, "
            + COLUMAN_HISTORY_BIBLE_CHAPTER + " integer not null, "
            + COLUMAN_HISTORY_BIBLE_VERSE + " integer not null, "
            + COLUMAN_HISTORY_BIBLE_SDCARDPATH + " text not null, "
            + COLUMAN_HISTORY_BIBLE_LANGUAGE + " text not null, "
            + COLUMAN_HISTORY_BIBLE_SCRIPTURE + " text not null, "
            + COLUMAN_HISTORY_BIBLE_COLORCODE + " text  not null" + ", "
            + COLUMAN_HISTORY_BIBLE_PrimIdc + " text not null"
            + ");";

    /**
     * Content is stored in the row itself, and position is an integer that inserts must provide.
     */
    private static final String DATABASE_CREATE_BOOKS_HISTORY = "create table "
            + TABLE_HISTORY_BOOKS + "(" + COLUMN_ID
            + " integer primary key autoincrement, "
            + COLUMAN_HISTORY_BOOKS_BOOKABBRE + " text not null, "
            + COLUMAN_HISTORY_BOOKS_BOOKNAME + " text not null, "
            + COLUMAN_HISTORY_BOOKS_CHAPTER + " text not null, "
            + COLUMAN_HISTORY_BOOKS_SDCARDPATH + " text not null, "
            + COLUMAN_HISTORY_BOOKS_LANGUAGE + " text not null, "
            + COLUMAN_HISTORY_BOOKS_POSITION + " integer not null, "
            + COLUMAN_HISTORY_BOOKS_CONTENT + " text not null"
            + ");";
    /**
     * Same layout as the Bible history table, with data in place of scripture and without
     * colorCode or primIdc.
     */
    private static final String DATABASE_CREATE_COMMENTARY_HISTORY = "create table "
            + TABLE_HISTORY_COMMENTARY + "(" + COLUMN_ID
            + " integer primary key autoincrement, "
            + COLUMAN_HISTORY_COMMENTARY_BOOKABBRE + " text not null, "
            + COLUMAN_HISTORY_COMMENTARY_BOOKNAME + " text not null, "
            + COLUMAN_HISTORY_COMMENTARY_BOOKID + " integer not null, "
            + COLUMAN_HISTORY_COMMENTARY_CHAPTER + " integer not null, "
            + COLUMAN_HISTORY_COMMENTARY_VERSE + " integer not null, "
            + COLUMAN_HISTORY_COMMENTARY_SDCARDPATH + " text not null, "
            + COLUMAN_HISTORY_COMMENTARY_LANGUAGE + " text not null, "
            + COLUMAN_HISTORY_COMMENTARY_DATA + " text not null"
            + ");";


    /**
     * Opens no file here; SQLiteOpenHelper creates or upgrades the database on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public SqliteDBHelperDownloadRecord(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is new; each table gets its own execSQL, because
        // execSQL runs one statement.
        db.execSQL(DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE_BIBLE_HISTORY);
        db.execSQL(DATABASE_CREATE_BOOKS_HISTORY);
        db.execSQL(DATABASE_CREATE_COMMENTARY_HISTORY);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(SqliteDBHelperDownloadRecord.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS lets each drop succeed even when an older file lacks that table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKS_DOWNLOAD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY_BIBLE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY_BOOKS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY_COMMENTARY);


        // Rebuilds the current schema after the drops, leaving all four tables empty.
        onCreate(db);
    }

}
