/*
 * Holds one discourse entry. The folder, link, subfolder and time strings come from the
 * constructor, and two Boolean flags are set only through their setters.
 */
package com.BrateRo.model;

public class DiscoursesFolder3 {

    public Boolean getRelativePositionArray() {
        return RelativePositionArray;
    }

    public void setRelativePositionArray(Boolean relativePositionArray) {
        RelativePositionArray = relativePositionArray;
    }

    public Boolean getPositionArray() {
        return positionArray;
    }

    public void setPositionArray(Boolean positionArray) {
        this.positionArray = positionArray;
    }

    String folder,link,subfolder,time;
/**
 * Both flags are Boolean objects and start as null, because the constructor does not set them.
 * Unboxing a getter result to boolean before its setter has run throws NullPointerException.
 */
private Boolean RelativePositionArray,positionArray;
    /**
     * The arguments are positional strings, so swapping two of them still compiles. Keep the order
     * folder, link, subfolder, time.
     */
    public DiscoursesFolder3(String folder, String link, String subfolder, String time) {
        this.folder = folder;
        this.link = link;
        this.subfolder = subfolder;
        this.time = time;

    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSubfolder() {
        return subfolder;
    }

    public void setSubfolder(String subfolder) {
        this.subfolder = subfolder;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
