package com.ObdeDor.database.bible_commentary_books;

import java.util.ArrayList;

/**
 * One language group of a download list: the language, its items, and the position of its first
 * item in the flat list, where the section header goes.
 */
public class DownloadContainerModal {
    String language = "";
    ArrayList<DownLoadModal> arrayList = new ArrayList<DownLoadModal>();
    int position = 0;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public ArrayList<DownLoadModal> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<DownLoadModal> arrayList) {
        this.arrayList = arrayList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
