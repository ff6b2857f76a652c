/*
 * Package-private holder for a start and end index with a filter string.
 */
package com.ObdeDor.database.bible_commentary_books;

public class FilterInfoModal {
    int start=0;
    int End=0;
    String filter="";
}
