/*
 * Holds one top-level sermon folder entry as four strings: its key, display name, item count and
 * added value.
 */
package com.BrateRo.model;

public class AudioSermonsTopFolderModel {
    /**
     * count and added are strings with no setters, so they keep the values given to the
     * constructor. Only folder and display_folder_name can change later.
     */
    String folder,display_folder_name,count,added;

    public String getFolder() {
        return folder;
    }

    public String getDisplay_folder_name() {
        return display_folder_name;
    }

    public String getcount() {
        return count;
    }

    public String getadded() {
        return added;
    }

    public void setDisplay_folder_name(String display_folder_name) {
        this.display_folder_name = display_folder_name;
    }

    public AudioSermonsTopFolderModel(String folder, String display_folder_name, String count, String added) {
        this.folder = folder;
        this.display_folder_name = display_folder_name;
        this.count = count;
        this.added = added;


    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
