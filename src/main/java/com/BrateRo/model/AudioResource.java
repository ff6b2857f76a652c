package com.BrateRo.model;

/**
 * One audio resource folder as listed by the audio resources service. All five values stay
 * strings, count and added included, because they are only shown.
 */
public class AudioResource {
    String folder, folderDisplayName, image, added, count;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolderDisplayName() {
        return folderDisplayName;
    }

    public void setFolderDisplayName(String folderDisplayName) {
        this.folderDisplayName = folderDisplayName;
    }

    /**
     * The folder has no other display name, so this is the folder display name.
     */
    public String getDisplay_name() {
        return folderDisplayName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
