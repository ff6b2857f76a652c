/*
 * Maps a language code to a web link on the audio library and back, and maps an icon file name to
 * a bundled drawable. getCase turns one of nine three-letter codes into an index from 0 to 8, and
 * getAudioResourcesData turns that index into the same code plus a URL ending in it, so the two
 * round-trip for those nine codes. Anything unrecognised falls back to English on both sides.
 */
package com.ObdeDor.utils;

import android.os.Build;

import com.ObdeDor.R;

public class AudioResourcesData {
    /**
     * Holds the language code, not a display title; the same code is the suffix of webLink.
     */
    public String title;
    public String webLink;

    public AudioResourcesData(String title, String webLink) {
        this.webLink = webLink;
        this.title = title;
    }

    /**
     * Index 0 and every value outside 1 to 8 land in the default and yield ENG.
     */
    public static AudioResourcesData getAudioResourcesData(int value) {
        String baseUrl;
        // API level 22 or below gets the plain http scheme and later levels get https; the rest of
        // the URL is identical.
        if (Build.VERSION.SDK_INT <= 22) {
            baseUrl = "http://m.audio-library.example/webservices/cr/audio1.php?language=";
        } else {
            baseUrl = "https://m.audio-library.example/webservices/cr/audio1.php?language=";
        }
        switch (value) {
            case 1:
                return new AudioResourcesData("ROM", baseUrl + "ROM");
            case 2:
                return new AudioResourcesData("RUS", baseUrl + "RUS");
            case 3:
                return new AudioResourcesData("ESP", baseUrl + "ESP");
            case 4:
                return new AudioResourcesData("POL", baseUrl + "POL");
            case 5:
                return new AudioResourcesData("FRE", baseUrl + "FRE");
            case 6:
                return new AudioResourcesData("UKR", baseUrl + "UKR");
            case 7:
                return new AudioResourcesData("TAM", baseUrl + "TAM");
            case 8:
                return new AudioResourcesData("KAN", baseUrl + "KAN");
            default:
                return new AudioResourcesData("ENG", baseUrl + "ENG");
        }
    }

    /**
     * Inverse of getAudioResourcesData: for example "TAM" gives 7, which maps back to TAM. Unknown
     * codes give 0 (English), and a null argument throws NullPointerException.
     */
    public static int getCase(String what) {
        if (what.equals("ENG")) {
            return 0;
        } else if (what.equals("ROM")) {
            return 1;
        } else if (what.equals("RUS")) {
            return 2;
        } else if (what.equals("ESP")) {
            return 3;
        } else if (what.equals("POL")) {
            return 4;
        } else if (what.equals("FRE")) {
            return 5;
        } else if (what.equals("UKR")) {
            return 6;
        } else if (what.equals("TAM")) {
            return 7;
        } else if (what.equals("KAN")) {
            return 8;
        }
        return 0;
    }

    /**
     * Unknown file names return the same icon as BibleNIV2.png, so the result is always one of the
     * listed drawable ids.
     */
    public static int getDrawble(String url) {
        if (url.equals("BibleNIV2.png")) return R.drawable.ic_bibleniv;
        else if (url.equals("BibleStudy.png")) return R.drawable.ic_biblestudy;
        else if (url.equals("HymnSong.png")) return R.drawable.ic_songs;
        else if (url.equals("BibleNIV.png")) return R.drawable.ic_biblekjv;
        else if (url.equals("DHManna.png")) return R.drawable.ic_manna_audio;
        else if (url.equals("SongsInTheNight.png")) return R.drawable.ic_songs_night;
        return R.drawable.ic_bibleniv;
    }
}
