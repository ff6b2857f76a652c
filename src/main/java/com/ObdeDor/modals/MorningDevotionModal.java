package com.ObdeDor.modals;

import java.io.Serializable;

/**
 * One morning devotion: its title and its HTML text. Serializable, because it travels to
 * MorningDevotionsQuote as the "object" Intent extra.
 */
public class MorningDevotionModal implements Serializable {
    String title = "";
    String text = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
