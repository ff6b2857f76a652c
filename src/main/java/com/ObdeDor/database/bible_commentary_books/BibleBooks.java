package com.ObdeDor.database.bible_commentary_books;

/**
 * One row of biblebooks: the book's id (a number kept as a String) and its name.
 */
public class BibleBooks {
    String bookid = "";
    String bookname = "";

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }
}
