package com.ObdeDor.database.bible_commentary_books;

/**
 * One verse of a chapter: its number (kept as a String) and its text. For a commentary the number
 * is the first verse the note covers and the text is the note.
 */
public class VerseList {
    String verse = "";
    String scripture = "";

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
