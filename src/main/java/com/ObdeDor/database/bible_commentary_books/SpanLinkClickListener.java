/*
 * Callback that receives a tapped link's row position and URL string from SearchResultAdapter.
 */
package com.ObdeDor.database.bible_commentary_books;

public interface SpanLinkClickListener {
    
    void onLinkClick(int position, String value);
}
