package com.ObdeDor.utils;

/**
 * One language's Precious Promises book: the SQLite file shipped at the asset root, the folder it
 * is copied into, the audio link and the name shown in the notification. Instances come only from
 * getPreciousPromicesData.
 */
public class PreciousPromisesData {

    public String folder = "";
    public String file = "";
    /**
     * Ends in "/": the language code, "/", row id and ".mp3" go after it.
     */
    public String audioUrl = "";
    public String display_name = "";

    private PreciousPromisesData(String folder, String file, String audioUrl, String display_name) {
        this.folder = folder;
        this.file = file;
        this.audioUrl = audioUrl;
        this.display_name = display_name;
    }

    /**
     * English is the only language so far (LanguageManager.getPreciousPromisesLanguageList), so
     * every index gets it.
     */
    public static PreciousPromisesData getPreciousPromicesData(int mCase) {
        switch (mCase) {
            default:
                return new PreciousPromisesData("PreciousPromisesENG", "precious_promises_eng.db", "https://audio.media-host.example/embed/precious_promises/", "Precious Promises");
        }
    }

    /**
     * Every code, "" and "ENG" included, gives the English index 0.
     */
    public static int getCase(String languageCode) {
        return 0;
    }
}
