/*
 * Builds the set of sermon-service request paths for one language, plus the label for its
 * newest-sermons entry. getCase turns a language code into an index from 0 to 7, and
 * getAudioSermonsData turns that index into an instance, so the two agree for the eight codes
 * listed; anything else becomes English. The paths are relative and carry the language as a query
 * parameter, so a caller must prefix a host. These indices differ from those in
 * AudioResourcesData: ROM is 2 here but 1 there.
 */
package com.ObdeDor.utils;

import java.io.Serializable;

public class AudioSermonsData implements Serializable {
    /**
     * Not set by the constructor, so every instance has this folder name whatever its language.
     */
    public String parent_folder_name = "DailyHeavenlyManna";
    public String language = "";
    public String newText = "";
    public String newUrl = "";
    /**
     * Ends with an empty searchString parameter, so the search term is appended to it directly.
     */
    public String searchUrl = "";
    public String mainUrl = "";
    public String titleUrl = "";

    /**
     * Private, so instances come only from getAudioSermonsData. The first argument is the label
     * and the second the language code, unlike the field order.
     */
    private AudioSermonsData(String newText, String language, String newUrl, String searchUrl, String mainUrl, String titleUrl) {
        this.language = language;
        this.newText = newText;
        this.newUrl = newUrl;
        this.searchUrl = searchUrl;
        this.mainUrl = mainUrl;
        this.titleUrl = titleUrl;
    }

    public static AudioSermonsData getAudioSermonsData(int value) {
        switch (value) {
            case 0:
                // ENG and ROM point mainUrl at sermons1.php; the other languages use
                // sermons_level1.php.
                return new AudioSermonsData("NEW", "ENG", "sermons_new.php?language=ENG", "sermons_search.php?language=ENG&searchString=", "sermons1.php?language=ENG", "sermons_total.php?language=ENG");
            case 1:
                return new AudioSermonsData("NOWY", "POL", "sermons_new.php?language=POL", "sermons_search.php?language=POL&searchString=", "sermons_level1.php?language=POL", "sermons_total.php?language=POL");
            case 2:
                return new AudioSermonsData("NOU", "ROM", "sermons_new.php?language=ROM", "sermons_search.php?language=ROM&searchString=", "sermons1.php?language=ROM", "sermons_total.php?language=ROM");
            case 3:
                return new AudioSermonsData("\u0baa\u0bc1\u0ba4\u0bbf\u0baf", "TAM", "sermons_new.php?language=TAM", "sermons_search.php?language=TAM&searchString=", "sermons_level1.php?language=TAM", "sermons_total.php?language=TAM");
            case 4:
                return new AudioSermonsData("\u0cb9\u0cc6\u0cc2\u0cb8", "KAN", "sermons_new.php?language=KAN", "sermons_search.php?language=KAN&searchString=", "sermons_level1.php?language=KAN", "sermons_total.php?language=KAN");
            case 5:
                return new AudioSermonsData("\u0928\u092f\u093e", "HIN", "sermons_new.php?language=HIN", "sermons_search.php?language=HIN&searchString=", "sermons_level1.php?language=HIN", "sermons_total.php?language=HIN");
            case 6:
                return new AudioSermonsData("\u0c15\u0c4a\u0c24\u0c4d\u0c24", "TEL", "sermons_new.php?language=TEL", "sermons_search.php?language=TEL&searchString=", "sermons_level1.php?language=TEL", "sermons_total.php?language=TEL");
            case 7:
                return new AudioSermonsData("\u0d2a\u0d41\u0d24\u0d3f\u0d2f\u0d24\u0d4d", "MAL", "sermons_new.php?language=MAL", "sermons_search.php?language=MAL&searchString=", "sermons_level1.php?language=MAL", "sermons_total.php?language=MAL");
            // Reached by any value outside 0 to 7. Unlike case 0, it points mainUrl at
            // sermons_level1.php.
            default:
                return new AudioSermonsData("NEW", "ENG", "sermons_new.php?language=ENG", "sermons_search.php?language=ENG&searchString=", "sermons_level1.php?language=ENG", "sermons_total.php?language=ENG");

        }

    }

    /**
     * For example "HIN" gives 5, which getAudioSermonsData maps back to HIN. Unknown codes give 0,
     * and null throws NullPointerException.
     */
    public static int getCase(String what) {

        if (what.equals("ENG")) {
            return 0;
        } else if (what.equals("POL")) {
            return 1;
        } else if (what.equals("ROM")) {
            return 2;
        } else if (what.equals("TAM")) {
            return 3;
        } else if (what.equals("KAN")) {
            return 4;
        } else if (what.equals("HIN")) {
            return 5;
        } else if (what.equals("TEL")) {
            return 6;
        } else if (what.equals("MAL")) {
            return 7;
        }
        return 0;
    }
}
