/*
 * Names of the SQLite files for the books, Bible and commentary databases.
 */
package com.ObdeDor.database.bible_commentary_books;

public class DatabaseConstants {
    public static final String Sqlite_Books_Database="volts.book";
    public static final String Sqlite_Bible_Database="KJV.bible";
    public static final String Sqlite_Commentary_Database="ebc.commentary";
}
