package com.ObdeDor.database.bible_commentary_books;

/**
 * One highlighted verse from the ColorDate table. The constructor takes color before date.
 * date holds milliseconds as a String, and color a colour int as a String, or "" for none.
 */
public class HighlitedBookBooksModal {
    long id;
    String title, chapter, details, number, color, date, book_name, book_id;

    public HighlitedBookBooksModal(long id, String title, String chapter, String details, String number, String color, String date, String book_name, String book_id) {
        this.id = id;
        this.title = title;
        this.chapter = chapter;
        this.details = details;
        this.number = number;
        this.color = color;
        this.date = date;
        this.book_name = book_name;
        this.book_id = book_id;
    }

    public String getTitle() {
        return title;
    }

    public String getChapter() {
        return chapter;
    }

    public String getDetails() {
        return details;
    }

    public String getNumber() {
        return number;
    }

    public String getColor() {
        return color;
    }

    public String getDate() {
        return date;
    }

    public String getBook_name() {
        return book_name;
    }

    public String getBook_id() {
        return book_id;
    }
}
