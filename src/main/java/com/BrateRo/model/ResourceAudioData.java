package com.BrateRo.model;

/**
 * One audio row of the resource, favourite and recent lists: the title shown and the link of its
 * file. The two flags are primitive booleans, so both start false until the adapter sets them.
 */
public class ResourceAudioData {

    String audio, link;
    private boolean positionArray, relativePositionArray;

    public ResourceAudioData(String audio, String link) {
        this.audio = audio;
        this.link = link;
    }

    public String getAudio() {
        return audio;
    }

    public String getLink() {
        return link;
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
