package com.ObdeDor.database.precious_books;

/**
 * The precious promise last opened: its language code, title, list position and row id.
 */
public class PreciousBookHistoryModal {
    String langCode = "";
    String title = "";
    int pos = 0;
    long rowid;

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setRowid(long rowid) {
        this.rowid = rowid;
    }
}
