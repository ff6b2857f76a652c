/*
 * Holds one home screen item as eleven strings. All of them are set in one constructor, and each
 * has a getter and setter.
 */
package com.BrateRo.model;

public class HomeScreenData {


    /**
     * All fields are package-private strings. Nothing is parsed, so id and date stay as text in
     * whatever form the caller passed.
     */
    String id,title,category,content_short,content_long,link,screen_link,image,icon,text_right,date;

    /**
     * Takes eleven positional string arguments. A swapped pair still compiles and silently stores
     * values in the wrong fields, so callers must follow the order id, title, category,
     * content_short, content_long, link, screen_link, image, icon, text_right, date.
     */
    public HomeScreenData(String id, String title, String category, String content_short, String content_long, String link, String screen_link, String image, String icon,String text_right,String date) {
        this.id = id;
        this.title = title;
        this.category = category;
        this.content_short = content_short;
        this.content_long = content_long;
        this.link = link;
        this.screen_link = screen_link;
        this.image = image;
        this.icon = icon;
        this.text_right=text_right;
        this.date=date;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContent_short() {
        return content_short;
    }

    public void setContent_short(String content_short) {
        this.content_short = content_short;
    }

    public String getContent_long() {
        return content_long;
    }

    public void setContent_long(String content_long) {
        this.content_long = content_long;
    }

    /**
     * The getters return the stored reference unchanged, so a null passed to the constructor or a
     * setter comes back as null.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getScreen_link() {
        return screen_link;
    }

    public void setScreen_link(String screen_link) {
        this.screen_link = screen_link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText_right() {
        return text_right;
    }

    public void setText_right(String text_right) {
        this.text_right = text_right;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
