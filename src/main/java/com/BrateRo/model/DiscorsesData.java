/*
 * Holds a folder key and its display name. Both are set in the constructor and can be changed
 * through setters.
 */
package com.BrateRo.model;

public class DiscorsesData  {

    /**
     * This field is package-private, so classes in com.BrateRo.model can also read it directly.
     */
    String folder;

    String   display_folder_name;


    public String getDisplay_folder_name() {
        return display_folder_name;
    }

    public void setDisplay_folder_name(String display_folder_name) {
        this.display_folder_name = display_folder_name;
    }

    public DiscorsesData(String folder, String display_folder_name) {
        this.folder = folder;

        this.display_folder_name=display_folder_name;

    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
