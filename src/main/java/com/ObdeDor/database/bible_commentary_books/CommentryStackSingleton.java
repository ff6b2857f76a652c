/*
 * Holds one process-wide list of CommentaryHistoryModal entries, created eagerly when the class
 * loads; addHistoryObject appends to it, and getList hands back that same live list for callers to
 * read or change.
 */
package com.ObdeDor.database.bible_commentary_books;

import java.util.ArrayList;

public class CommentryStackSingleton {

    public boolean isFirst=true;

    public static CommentryStackSingleton singleton = new CommentryStackSingleton();
    public ArrayList<CommentaryHistoryModal> commentaryHistoryModals;

    private CommentryStackSingleton(){
        commentaryHistoryModals=new ArrayList<>();
    };

    /**
     * The null branch runs only if the public, non-final singleton field has been set to null, and
     * it then makes a fresh empty instance.
     */
    public static CommentryStackSingleton getInstance() {
        if (singleton == null) {
            singleton = new CommentryStackSingleton();
        }
        return singleton;
    }

    public void addHistoryObject(CommentaryHistoryModal commentaryHistoryModal)
    {
        commentaryHistoryModals.add(commentaryHistoryModal);
    }

    public ArrayList<CommentaryHistoryModal> getList(){
        return commentaryHistoryModals;
    }
}
