/*
 * Plain holder for one precious-promise entry: title, content, language, row id and position, plus
 * tags, color code and date.
 */
package com.ObdeDor.database.precious_books;

public class PreciousBookModal {

    /**
     * Both getId/setId and get_id/set_id read and write this one field, so the two pairs always
     * agree.
     */
    String id;
    long rowid;
    String Title = "";
    String Content = "";
    String Tags = "";
    /**
     * FavoritesListAdapter returns this value, not the list index, as the "pos" result when a row
     * is tapped. It defaults to 0.
     */
    int Position = 0;
    String colorCode = "";
    /**
     * Defaults to "ENG" instead of null, unlike id, which starts as null.
     */
    String Language = "ENG";
    String Date = "";

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        Position = position;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String get_id() {
        return id;
    }

    public void set_id(String _id) {
        this.id = _id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public long getRowid() {
        return rowid;
    }

    public void setRowid(long rowId) {
        this.rowid = rowId;
    }

    public String getDate() { return Date; }

    public void setDate(String date) { Date =  date; }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        this.Tags = tags;
    }
}
