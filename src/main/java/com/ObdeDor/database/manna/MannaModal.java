/*
 * Plain holder for one favorite manna entry as MannaDataSource stores it and
 * MannaFavoritesListAdapter shows it.
 */
package com.ObdeDor.database.manna;

public class MannaModal {
    /**
     * MannaDataSource skips the _id column, so this stays null on models read from the database.
     */
    String id;
    /**
     * Defaults to the empty string, so an entry saved without a category is stored as "" rather
     * than NULL.
     */
    String Category = "";
    /**
     * MannaDataSource lists and deletes favorites by this number together with the category.
     */
    long md_id;
    String Scripture = "";

    String DateAdded;
    int Month;
    int Day;

    String DayString = "";
    String MonthString = "";


    /**
     * Not stored in the manna_favorites table; it lives only on the object and defaults to 0.
     */
    int Position=0;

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

    public long getMd_id() {
        return md_id;
    }

    public void setMd_id(long md_id) {
        this.md_id = md_id;
    }

    public String getDateAdded() {
        return DateAdded;
    }

    public void setDateAdded(String dateAdded) {
        DateAdded = dateAdded;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public int getDay() {
        return Day;
    }

    public void setDay(int day) {
        Day = day;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getScripture() {
        return Scripture;
    }

    public void setScripture(String scripture) {
        Scripture = scripture;
    }

    public String getMonthString() {
        return MonthString;
    }

    public void setMonthString(String monthString) {
        MonthString = monthString;
    }

    public String getDayString() {
        return DayString;
    }

    public void setDayString(String dayString) {
        DayString = dayString;
    }
}
