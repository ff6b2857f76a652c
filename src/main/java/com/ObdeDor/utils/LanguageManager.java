package com.ObdeDor.utils;

/**
 * The language lists offered by each screen's language popup, and the three-letter code of a
 * language. Entries are language names: they are stored as "selected_language" as they are, and
 * getLanguageCode turns them into the codes the *Data classes' getCase take.
 */
public class LanguageManager {

    /**
     * In DailyMannaData's case order (0 = BUL to 19 = UKR), because HomeScreen uses a popup
     * position as the DailyMannaData case. CODES[i] is the code of NAMES[i].
     */
    private static final String[] NAMES = {"Bulgarian", "Croatian", "English", "French", "German", "Hindi", "Hungarian", "Italian", "Kannada", "Korean",
            "Lithuanian", "Malayalam", "Polish", "Portuguese", "Romanian", "Russian", "Spanish", "Tamil", "Telugu", "Ukrainian"};
    private static final String[] CODES = {"BUL", "CRO", "ENG", "FRE", "DEU", "HIN", "HUN", "ITA", "KAN", "KOR",
            "LTU", "MAL", "POL", "POR", "ROM", "RUS", "ESP", "TAM", "TEL", "UKR"};

    /**
     * Takes a language name ("Romanian") or a code ("ROM", which HymnsListView stores itself) and
     * gives the code. Anything else, null included, gives "ENG", never null.
     */
    public static String getLanguageCode(String language) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(language) || CODES[i].equals(language))
                return CODES[i];
        }
        return "ENG";
    }

    public static String[] getDailyMannaLangyagesList() {
        return NAMES.clone();
    }

    // The other lists follow the getCase order of their data class.

    public static String[] getChildrenMannaLanguagesList() {
        return new String[]{"English", "Tamil"};
    }

    public static String[] getHymnOFDawnLanguagesList() {
        return new String[]{"English", "French", "Polish", "Romanian", "Ukrainian", "Portuguese", "Russian"};
    }

    /**
     * The languages HymnOfDawnData.getCampBook has a book for.
     */
    public static String[] getCampBooks() {
        return new String[]{"English", "French", "Polish", "Romanian", "Ukrainian"};
    }

    public static String[] getAudioSermonsLanguagesList() {
        return new String[]{"English", "Polish", "Romanian", "Tamil", "Kannada", "Hindi", "Telugu", "Malayalam"};
    }

    public static String[] getAudioResources() {
        return new String[]{"English", "Romanian", "Russian", "Spanish", "Polish", "French", "Ukrainian", "Tamil", "Kannada"};
    }

    public static String[] getSongsInTheNightLanguageList() {
        return new String[]{"English"};
    }

    public static String[] getMorningDevotion() {
        return new String[]{"English"};
    }

    public static String[] getPreciousPromisesLanguageList() {
        return new String[]{"English"};
    }
}
