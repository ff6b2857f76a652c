package com.ObdeDor.database.bible_commentary_books;

/**
 * One row of books_download: a Bible, commentary or book file, where it comes from and whether it
 * is on the device. Every books_download column is NOT NULL, and the bundled-file registrations
 * never set link, sd_card_path or fileSize, so the Strings default to "" and download_status to 0
 * (not downloaded).
 */
public class DownLoadModal {
    long id = 0;
    String abbvreviation = "";
    String title = "";
    String filename = "";
    String type = "";
    String language = "";
    String link = "";
    int download_status = 0;
    String sd_card_path = "";
    String fileSize = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAbbvreviation() {
        return abbvreviation;
    }

    public void setAbbvreviation(String abbvreviation) {
        this.abbvreviation = abbvreviation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * 1 once the file is on the device, 0 otherwise.
     */
    public int getDownload_status() {
        return download_status;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    public String getSd_card_path() {
        return sd_card_path;
    }

    public void setSd_card_path(String sd_card_path) {
        this.sd_card_path = sd_card_path;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
