package com.BrateRo.model;

/**
 * One discourse audio folder, shown by its folder name.
 */
public class DiscorsesAudioData {

    String folder;

    public DiscorsesAudioData(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }
}
