/*
 * Single-method callback through which its implementer receives one BibleBooksDetails result.
 */
package com.ObdeDor.database.bible_commentary_books;

public interface onSearchResultClickListener {

    void handleSearchResult(BibleBooksDetails bibleBooksDetails);
}
