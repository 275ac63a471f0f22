package com.brabevik.download;

import java.io.Serializable;

/**
 * Serialised to local storage, so changing fields or serialVersionUID can make saved favourites
 * unreadable.
 */
public class SavedItem implements Serializable {
    private static final long serialVersionUID = 83533464817816253L;

    String title;
    String url;
    String lastChapter;
    String coverUrl;
    String site;
    String subtitle;
    String author;
    Boolean enabled;
    String tag;
    boolean selected = false;

    public SavedItem(String title, String url, String lastChapter,
                     String coverUrl, String site, String subtitle, String author,
                     Boolean enabled, String tag) {
        this.title = title;
        this.url = url;
        this.lastChapter = lastChapter;
        this.coverUrl = coverUrl;
        this.site = site;
        this.subtitle = subtitle;
        this.author = author;
        this.enabled = enabled;
        this.tag = tag;
    }

    public String getTitle() {
        // Never returns null; a missing title reads as an empty string.
        return title == null ? "" : title;
    }

    public String getUrl() {
        return url;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSite() {
        return site;
    }

    public Boolean getEnabled() {
        // A missing enabled value counts as enabled.
        return enabled == null ? true : enabled;
    }

    public String getTag() {
        // Never returns null, so callers' null checks on the tag are always true.
        return tag == null ? "" : tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
