package com.ObdeDor.utils;

/**
 * Holds the labels, content folder, audio link and title of Songs in the Night for one language.
 * Instances come only from getSongsInTheNight, because the constructor is private.
 */
public class SongsInTheNightData {

    public String folder = "";
    public String yesterday = "";
    public String today = "";
    public String tomorrow = "";
    public String title = "";
    /**
     * Ends in "/": the reading's month, "/", day and ".mp3" go after it.
     */
    public String audioUrl = "";

    private SongsInTheNightData(String folder, String yesterday, String today, String tomorrow, String title, String audioUrl) {
        this.folder = folder;
        this.yesterday = yesterday;
        this.today = today;
        this.tomorrow = tomorrow;
        this.title = title;
        this.audioUrl = audioUrl;
    }

    /**
     * English is the only language so far (LanguageManager.getSongsInTheNightLanguageList), so
     * every index gets it.
     */
    public static SongsInTheNightData getSongsInTheNight(int mCase) {
        switch (mCase) {
            default:
                return new SongsInTheNightData("MannaSeara", "Back", "Today", "Forward", "Songs in the night for", "https://audio.media-host.example/embed/songs_night/eng/");
        }
    }

    /**
     * Every code, "" and "ENG" included, gives the English index 0.
     */
    public static int getCase(String languageCode) {
        return 0;
    }
}
