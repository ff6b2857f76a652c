/*
 * Stores verse highlights in one SQLite table, one row per highlighted verse with its title, text,
 * color, date and book, chapter and verse position. Update and delete find rows by the triple of
 * book_id, chapter and number rather than by id. The getters return open cursors over the whole
 * table in different sort orders. Every column except id is text, so numeric ordering needs
 * explicit casts.
 */
package com.ObdeDor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class ColorDateDBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "bible_verses_highlights.db";
    public static final String HIGHLIGHTS_TABLE_NAME = "ColorDate";
    public static final String HIGHLIGHTS_COLUMN_ID = "id";
    public static final String HIGHLIGHTS_COLUMN_BOOK_N = "book_name";
    public static final String HIGHLIGHTS_COLUMN_TITLE = "title";
    public static final String HIGHLIGHTS_COLUMN_DETAIL = "details";
    public static final String HIGHLIGHTS_COLUMN_NO = "number";
    public static final String HIGHLIGHTS_COLUMN_DATE = "date";
    public static final String HIGHLIGHTS_COLUMN_COLOR = "color";
    public static final String HIGHLIGHTS_COLUMN_CHAPTER = "chapter";
    public static final String HIGHLIGHTS_COLUMN_BOOK_ID = "book_id";

    private HashMap hp;

    public ColorDateDBHelper(Context context) {
        // Version 1; raising this number would send existing installs through onUpgrade.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createTable = "create table ColorDate (id integer primary key, title text,chapter text," +
                "details text, number text,date text,color text," +
                "book_name text,book_id text)";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS contacts");
        onCreate(db);
    }

    public boolean insertHighlight(String title, String chapter, String detail, String number, String date, String color, String book_name, String book_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", title);
        contentValues.put("chapter", chapter);
        contentValues.put("details", detail);
        contentValues.put("number", number);
        contentValues.put("date", date);
        contentValues.put("color", color);
        contentValues.put("book_name", book_name);
        contentValues.put("book_id", book_id);
        // insert() reports failure by returning -1 rather than throwing, so this method returns
        // true whether or not a row was written.
        try {
            db.insert("ColorDate", null, contentValues);
            Log.e("Record : ", "Inserted--- " + color + "===" + title);
        } catch (Exception e) {
            Log.e("Record : ", "Insert====" + e.toString());
        }
        return true;
    }

    /**
     * Returns the rows for one verse, and the caller must close the cursor. SQLite column names
     * are case-insensitive, so Chapter in the query matches the chapter column.
     */
    public Cursor getData(String book_id, String chapter, String number) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM ColorDate Where book_id = ? AND  Chapter = ? AND  number = ?",
                new String[]{String.valueOf(book_id), String.valueOf(chapter), String.valueOf(number)});
        Log.e("Record : ", "SELECT--- " + res.getCount());
        return res;
    }

    public Cursor getSortByColorData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Log.e("AllDatq", "Colorrrrrr");
        // color is text, so rows group by the string order of their color values.
        Cursor res = db.rawQuery("SELECT * FROM ColorDate ORDER BY color ", null);
        return res;
    }

    public Cursor getData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Log.e("AllDatq", "Allllllllllll");
        Cursor res = db.rawQuery("SELECT * FROM ColorDate ORDER BY id  DESC ", null);
        return res;
    }

    public Cursor getSortByTitleData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Log.e("AllDatq", "Titleeeeeee");
        // The casts make the ordering numeric: as text, book "10" sorts before book "2", but with
        // the casts 2 comes first and then 10.
        Cursor res = db.rawQuery("SELECT * FROM ColorDate ORDER BY cast(book_id as int) ASC," +
                " cast(chapter as int) ASC," +
                " cast(number as int) ASC ", null);
        return res;
    }

    public Cursor getSortByDateData() {
        SQLiteDatabase db = this.getReadableDatabase();

        // date is text, so this order is chronological only if the stored dates sort as strings,
        // as a year-first format does.
        return db.rawQuery("SELECT * FROM ColorDate ORDER BY date  DESC", null);
    }

    public Cursor getSortByDateAscData() {
        SQLiteDatabase db = this.getReadableDatabase();

        return db.rawQuery("SELECT * FROM ColorDate ORDER BY date  ASC", null);
    }

    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long; the cast assumes the count fits in an int.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, HIGHLIGHTS_TABLE_NAME);
        return numRows;
    }

    /**
     * Overwrites every column of each row that matches the verse triple, writing the triple back
     * with the same values. If no row matches, nothing is written and the method still returns
     * true.
     */
    public boolean updateHighlight(String title, String chapter, String detail, String number, String date, String color, String book_name, String book_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("title", title);
        contentValues.put("chapter", chapter);
        contentValues.put("details", detail);
        contentValues.put("number", number);
        contentValues.put("date", date);
        contentValues.put("color", color);
        contentValues.put("book_name", book_name);
        contentValues.put("book_id", book_id);
        db.update("ColorDate", contentValues, "book_id = ? AND chapter = ? AND number = ?", new String[]{book_id, chapter, number});
        Log.e("UPPPPPPPGetRecord : ", "Update--- ");
        return true;
    }

    /**
     * Returns the number of rows removed, which is 0 when the verse had no highlight.
     */
    public Integer deleteHighlight(String book_id, String chapter, String number) {

        SQLiteDatabase db = this.getWritableDatabase();
        Log.e("Record : ", "Delete--- " + book_id);
        return db.delete("ColorDate",
                "book_id = ? AND chapter = ? AND number = ?",
                new String[]{book_id, chapter, number});
    }

    public ArrayList<String> getAllHighlights() {
        ArrayList<String> array_list = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery("select * from ColorDate", null);
        // On an empty table moveToFirst leaves the cursor past the last row, so the loop never
        // runs and the list stays empty.
        res.moveToFirst();
        while (res.isAfterLast() == false) {
            array_list.add(res.getString(res.getColumnIndex(HIGHLIGHTS_COLUMN_TITLE)));
            res.moveToNext();
        }
        return array_list;
    }
}
