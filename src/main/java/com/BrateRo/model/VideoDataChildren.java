/*
 * Holds one children's video as six strings set once by the constructor; title, added date,
 * YouTube id, image and timestamp have getters, while id is stored but not exposed.
 */
package com.BrateRo.model;

/**
 * One video of the children's videos list.
 */
public class VideoDataChildren {

    String id, title, added, youtube_id, image, timestamp;

    /**
     * The arguments are all Strings, so callers must pass them in exactly this order.
     */
    public VideoDataChildren(String id, String title, String added, String youtube_id, String image, String timestamp) {
        this.id = id;
        this.title = title;
        this.added = added;
        this.youtube_id = youtube_id;
        this.image = image;
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The date the video was added.
     */
    public String getDateAdded() {
        return added;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public String getImage() {
        return image;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
