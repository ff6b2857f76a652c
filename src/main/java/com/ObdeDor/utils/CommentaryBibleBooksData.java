/*
 * Supplies localized labels for the Bible, Commentary, Books and Downloads sections in each
 * language. getCase maps one of eight language codes to an index from 0 to 7.
 * getCommentaryBibleBooksData maps that index back to an instance whose Title is the same code.
 * Unknown codes and indices fall back to English.
 */
package com.ObdeDor.utils;

public class CommentaryBibleBooksData {
    /**
     * Holds the language code rather than a heading.
     */
    public String Title;
    public String Bible;
    public String Commentary;
    public String Books;
    public String Downloads;

    public CommentaryBibleBooksData(String title, String bibles, String commentary, String books, String downloads) {
        this.Title = title;
        this.Bible = bibles;
        this.Commentary = commentary;
        this.Books = books;
        this.Downloads = downloads;
    }

    /**
     * The first eight codes follow the same order as AudioResourcesData.getCase, but KAN is
     * absent, so "KAN" gives 0 and English labels. Null throws NullPointerException.
     */
    public static int getCase(String what) {

        if (what.equals("ENG")) {
            return 0;
        } else if (what.equals("ROM")) {
            return 1;
        } else if (what.equals("RUS")) {
            return 2;
        } else if (what.equals("ESP")) {
            return 3;
        } else if (what.equals("POL")) {
            return 4;
        } else if (what.equals("FRE")) {
            return 5;
        } else if (what.equals("UKR")) {
            return 6;
        } else if (what.equals("TAM")) {
            return 7;
        }
        return 0;
    }

    public static CommentaryBibleBooksData getCommentaryBibleBooksData(int value) {
        switch (value) {
            // Only ROM, POL and TAM have translated labels. RUS, ESP, FRE and UKR reuse the
            // English words, with their own code in Title.
            case 1:
                return new CommentaryBibleBooksData("ROM", "Biblia", "Comentarii", "Studii", "Descarc\u0103");
            case 2:
                return new CommentaryBibleBooksData("RUS", "Bible", "Commentary", "Books", "Downloads");
            case 3:
                return new CommentaryBibleBooksData("ESP", "Bible", "Commentary", "Books", "Downloads");
            case 4:
                return new CommentaryBibleBooksData("POL", "Biblie", "Komentarze", "Ksi\u0105\u017cki", "Pobieranie");
            case 5:
                return new CommentaryBibleBooksData("FRE", "Bible", "Commentary", "Books", "Downloads");
            case 6:
                return new CommentaryBibleBooksData("UKR", "Bible", "Commentary", "Books", "Downloads");
            case 7:
                return new CommentaryBibleBooksData("TAM", "\u0baa\u0bc8\u0baa\u0bbf\u0bb3\u0bcd", "\u0bb5\u0bbf\u0bb3\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bb0\u0bc8", "\u0baa\u0bc1\u0ba4\u0bcd\u0ba4\u0b95\u0b99\u0bcd\u0b95\u0bb3\u0bcd", "\u0baa\u0ba4\u0bbf\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd");
            // Covers 0 and every value outside 1 to 7.
            default:
                return new CommentaryBibleBooksData("ENG", "Bible", "Commentary", "Books", "Downloads");

        }

    }
}
