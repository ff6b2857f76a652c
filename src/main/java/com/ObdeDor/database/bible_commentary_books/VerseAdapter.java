package com.ObdeDor.database.bible_commentary_books;

import android.app.Activity;
import android.content.res.Resources;

import java.util.ArrayList;

/**
 * Verse number list of SelectBibleBook and SelectCommentaryBook, one row per item in the list's order.
 */
public class VerseAdapter extends ChapterAdapter {

    public VerseAdapter(Activity a, ArrayList<VerseList> arrItems, Resources resLocal) {
        super(a, arrItems, resLocal);
    }

    @Override
    String label(Object item) {
        return ((VerseList) item).getVerse();
    }
}
