package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * Book list of SelectBibleBook and SelectCommentaryBook, one row per item in the list's order.
 */
public class BooksAdapter extends ChapterAdapter {

    public BooksAdapter(Activity a, ArrayList<BibleBooks> arrItems, Resources resLocal) {
        super(a, arrItems, resLocal);
    }

    @Override
    String label(Object item) {
        return ((BibleBooks) item).getBookname();
    }
}
