/*
 * Holds one history record as plain fields with getters and setters; BooksBooksHistoryDataSourse
 * fills and stores these fields. It is Serializable, so a whole record can be passed where Java
 * serialization is used.
 */
package com.ObdeDor.database.bible_commentary_books;

import java.io.Serializable;

public class BooksBooksHistoryModal implements Serializable {
    /**
     * Stays 0 until it is set from the _id column; deletion in the data source matches on this
     * value.
     */
    long id = 0;
    /**
     * Stored in and read from the table's position column as an int.
     */
    int pos=0;
    String Abree="";
    String Name="";
    String chapte="";
    String SD_card="";
    String Language="";
    /**
     * Has no initializer, so unlike the other strings it is null until it is set.
     */
    String content;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAbree() {
        return Abree;
    }

    public void setAbree(String abree) {
        Abree = abree;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getChapte() {
        return chapte;
    }

    public void setChapte(String chapte) {
        this.chapte = chapte;
    }

    public String getSD_card() {
        return SD_card;
    }

    public void setSD_card(String SD_card) {
        this.SD_card = SD_card;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }


}
