/*
 * Holds the base folder name and the content-type keys; ROOT_FOLDER stays null until something
 * assigns it.
 */
package com.ObdeDor.database.bible_commentary_books;

public class BibleConstants {

    public static final String BASE_FOLDER = "Bible_Resources_n";
    public static final String BIBLE_TYPE = "bible";
    public static final String COMMANTARY_TYPE = "commentary";
    public static final String BOOK_TYPE = "book";

    public static String ROOT_FOLDER ;



}
