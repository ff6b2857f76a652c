/*
 * Holds one reading-history entry: the selected book, chapter and verse, the book's abbreviation
 * and name, its language, a stored path and the text. It also holds the database row id.
 * Implementing Serializable lets instances be written with Java serialization.
 */
package com.ObdeDor.database.bible_commentary_books;

import java.io.Serializable;

public class CommentaryHistoryModal implements Serializable {

    /**
     * Stays 0 until it is set from a database row. CommentayBookHistoryDataSource fills it from
     * column 0 and deletes rows by it.
     */
    long _id;
    /**
     * "abbre" and "bookname" stay as placeholders until the setters run; the data source
     * overwrites both from each row it reads.
     */
    public String Abre = "abbre";
    public String BookName = "bookname";
    public int selected_bookid;
    public int selected_chapter;
    public int selected_verse;
    public String sdCardPath = "";
    public String language = "";
    /**
     * CommentaryHistoryAdapter renders this text as HTML. It defaults to empty rather than null.
     */
    public String Data="";


    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getAbre() {
        return Abre;
    }

    public void setAbre(String abre) {
        Abre = abre;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public int getSelected_bookid() {
        return selected_bookid;
    }

    public void setSelected_bookid(int selected_bookid) {
        this.selected_bookid = selected_bookid;
    }

    public int getSelected_chapter() {
        return selected_chapter;
    }

    public void setSelected_chapter(int selected_chapter) {
        this.selected_chapter = selected_chapter;
    }

    public int getSelected_verse() {
        return selected_verse;
    }

    public void setSelected_verse(int selected_verse) {
        this.selected_verse = selected_verse;
    }

    public String getSdCardPath() {
        return sdCardPath;
    }

    public void setSdCardPath(String sdCardPath) {
        this.sdCardPath = sdCardPath;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
