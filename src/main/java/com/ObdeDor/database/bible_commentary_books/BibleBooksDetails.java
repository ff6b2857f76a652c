/*
 * Serializable holder for one verse shown in a list: its scripture text, its book, chapter and
 * verse position, a display color and a selection flag. Fields default to empty strings, white and
 * unselected, so only the scripture has to be supplied up front.
 */
package com.ObdeDor.database.bible_commentary_books;

import java.io.Serializable;

public class BibleBooksDetails implements Serializable {

    public String bookid = "";
    public String chapter = "";
    /**
     * The default color is white, written in #RRGGBB form.
     */
    public String colorCode = "#ffffff";
    /**
     * Package-private, unlike the other fields, so code outside the package reaches it only
     * through the getter and setter.
     */
    String PrimIdc = "";
    public String verse = "";
    public String scripture = "";
    public String Bookname = "";
    public String comleteString = "";
    /**
     * Exposed both as a public field and through isSelected and setIsSelected, so either path
     * reads or changes the same flag.
     */
    public boolean isSelected = false;

    public BibleBooksDetails(String scripture) {
        super();
        this.scripture = scripture;

    }

    public String getPrimIdc() {
        return PrimIdc;
    }

    public void setPrimIdc(String primIdc) {
        PrimIdc = primIdc;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getBookname() {
        return Bookname;
    }

    public void setBookname(String bookname) {
        Bookname = bookname;
    }

    public String getComleteString() {
        return comleteString;
    }

    public void setComleteString(String comleteString) {
        this.comleteString = comleteString;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getVerse() {
        return verse;
    }

    public void setVerse(String verse) {
        this.verse = verse;
    }

    public String getScripture() {
        return scripture;
    }

    public void setScripture(String scripture) {
        this.scripture = scripture;
    }

}
