package com.ObdeDor.utils;

/**
 * Where one language's morning devotions are: the JSON files in the asset folder
 * FolderName/SubFolder. Instances come only from getMorningDevotionData.
 */
public class MorningDevotionData {

    public String FolderName = "";
    public String SubFolder = "";

    private MorningDevotionData(String folderName, String subFolder) {
        this.FolderName = folderName;
        this.SubFolder = subFolder;
    }

    /**
     * English is the only language so far (LanguageManager.getMorningDevotion), so every index
     * gets it.
     */
    public static MorningDevotionData getMorningDevotionData(int mCase) {
        switch (mCase) {
            default:
                return new MorningDevotionData("MorningDevotions", "quotes");
        }
    }

    /**
     * Every code, "" and "ENG" included, gives the English index 0.
     */
    public static int getCase(String languageCode) {
        return 0;
    }
}
