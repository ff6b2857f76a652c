/*
 * Supplies the navigation labels, content folder and audio base URL for the children's daily
 * reading, in English or Tamil. getCase maps a language code to 0 or 1, and getChildrenMannaData
 * maps that index to a fixed instance; anything else yields English.
 */
package com.ObdeDor.utils;

public class ChildrenMannaData {
    /**
     * Not set by the constructor, so it is the same for both languages; the per-language folder is
     * in folder.
     */
    public String parent_folder_name = "ChildrensManna";
    public String language = "";
    public String display_name = "";
    public String folder = "";
    public String yesterday = "";
    public String today = "";
    public String tomorrow = "";
    public String read_more = "";
    public String share = "";
    public String title = "";
    public String audioUrl = "";
    public String toptitle = "";

    /**
     * The parameters put share before read_more, the reverse of the field order.
     */
    private ChildrenMannaData(String language, String display_name, String folder, String yesterday, String today, String tomorrow, String share, String read_more,String title,String audioUrl,String toptitle) {
        this.language = language;
        this.display_name = display_name;
        this.folder = folder;
        this.yesterday = yesterday;
        this.today = today;
        this.tomorrow = tomorrow;
        this.read_more = read_more;
        this.share = share;
        this.title=title;
        this.audioUrl=audioUrl;
        this.toptitle = toptitle;
    }

    public static ChildrenMannaData getChildrenMannaData(int value) {
        switch (value) {
            case 0:
                // Every call passes an empty first argument, so language stays empty and the code
                // (ENG or TAM) ends up in display_name.
                return new ChildrenMannaData("", "ENG", "ChildrensManna", "Back", "Today", "Forward", "Share", "Read More", "Children's Daily Manna ","https://m.audio-library.example/audio/embed/manna_children/eng/","Bible Resources");
            case 1:
                return new ChildrenMannaData("", "TAM", "ChildrensMannaTAM", "\u0ba8\u0bc7\u0bb1\u0bcd\u0bb1\u0bc1","\u0b87\u0ba9\u0bcd\u0bb1\u0bc1","\u0ba8\u0bbe\u0bb3\u0bc8","\u0baa\u0b95\u0bbf\u0bb0\u0bb5\u0bc1\u0bae\u0bcd","\u0bae\u0bc7\u0bb2\u0bc1\u0bae\u0bcd \u0baa\u0b9f\u0bbf\u0b95\u0bcd\u0b95","\u0b85\u0ba8\u0bc1\u0ba4\u0bbf\u0ba9 \u0baa\u0bb0\u0bb2\u0bcb\u0b95 \u0bae\u0ba9\u0bcd\u0ba9\u0bbe ","http://kids-mirror.example/mobile/mannaeng/","\u0baa\u0bc8\u0baa\u0bbf\u0bb3\u0bcd \u0bb5\u0bb3\u0b99\u0bcd\u0b95\u0bb3\u0bcd");
            // Reached by any value except 0 and 1. It differs from case 0 in its title wording and
            // in audioUrl, which points at another host over http.
            default:
                return new ChildrenMannaData("", "ENG", "ChildrensManna", "Back", "Today", "Forward", "Share", "Read More", "Children Daily Manna ","http://kids-mirror.example/mobile/mannaeng/","Bible Resources");
        }
    }

    /**
     * For example "TAM" gives 1; every other code gives 0, and null throws NullPointerException.
     */
    public static int getCase(String what) {

        if (what.equals("ENG")) {
            return 0;
        } else if (what.equals("TAM")) {
            return 1;
        }
        return 0;
    }
}
