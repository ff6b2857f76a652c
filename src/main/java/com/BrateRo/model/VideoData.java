package com.BrateRo.model;

/**
 * One video of the Bible videos list, holding the fifteen strings of its JSON entry.
 */
public class VideoData {

    String id, title, added, convention, speaker, description, type, type_display, youtube_id, image, language, doctrine, comfort, featured, timestamp;

    /**
     * The arguments are all Strings in the order of the fields, so callers must pass them in
     * exactly this order.
     */
    public VideoData(String id, String title, String added, String convention, String speaker, String description, String type, String type_display, String youtube_id, String image, String language, String doctrine, String comfort, String featured, String timestamp) {
        this.id = id;
        this.title = title;
        this.added = added;
        this.convention = convention;
        this.speaker = speaker;
        this.description = description;
        this.type = type;
        this.type_display = type_display;
        this.youtube_id = youtube_id;
        this.image = image;
        this.language = language;
        this.doctrine = doctrine;
        this.comfort = comfort;
        this.featured = featured;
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

    public String getConvention() {
        return convention;
    }

    /**
     * The type's display label (type_display), shown on the row's type button.
     */
    public String getTypeDisplay() {
        return type_display;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public String getImage() {
        return image;
    }
}
