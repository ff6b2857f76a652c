package com.BrateRo.model;

/**
 * One sermon track of a sermons list. The two flags are primitive booleans, so both start false
 * (not checked, not highlighted) until the adapter sets them.
 */
public class NewDiscourcesData {

    String subfolder, audio, link, time;
    private boolean positionArray, relativePositionArray;

    public NewDiscourcesData(String subfolder, String audio, String link, String time) {
        this.subfolder = subfolder;
        this.audio = audio;
        this.link = link;
        this.time = time;
    }

    public String getSubfolder() {
        return subfolder;
    }

    public String getAudio() {
        return audio;
    }

    public String getLink() {
        return link;
    }

    public String getTime() {
        return time;
    }

    /**
     * True while the row's checkbox is checked.
     */
    public boolean getPositionArray() {
        return positionArray;
    }

    public void setPositionArray(boolean positionArray) {
        this.positionArray = positionArray;
    }

    /**
     * True for the one row highlighted as playing.
     */
    public boolean getRelativePositionArray() {
        return relativePositionArray;
    }

    public void setRelativePositionArray(boolean relativePositionArray) {
        this.relativePositionArray = relativePositionArray;
    }
}
