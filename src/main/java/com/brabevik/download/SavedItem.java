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

    /**
     * Callers pass (name, author, cover, latest chapter, mJLink, rating, rating count, isOn,
     * website). The fields keep their serialized names, so each value goes to the slot it has
     * always been stored in: url holds the author, lastChapter the cover, coverUrl the latest
     * chapter, site the mJLink and tag the website.
     */
    public SavedItem(String title, String author, String cover,
                     String latest, String link, String rating, String ratingCount,
                     Boolean enabled, String website) {
        this.title = title;
        this.url = author;
        this.lastChapter = cover;
        this.coverUrl = latest;
        this.site = link;
        this.subtitle = rating;
        this.author = ratingCount;
        this.enabled = enabled;
        this.tag = website;
    }

    public String getTitle() {
        // Never returns null; a missing title reads as an empty string.
        return title == null ? "" : title;
    }

    public String getUrl() {
        return url;
    }

    public String getLastChapter() {
        return coverUrl;
    }

    public void setLastChapter(String lastChapter) {
        this.coverUrl = lastChapter;
    }

    public String getCoverUrl() {
        return lastChapter;
    }

    public void setCoverUrl(String coverUrl) {
        this.lastChapter = coverUrl;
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

    // Other names the callers use for the same slots.

    public String getName() {
        return getTitle();
    }

    public String getMangaName() {
        return getTitle();
    }

    public String getAuthor() {
        return url;
    }

    public String getCover() {
        return getCoverUrl();
    }

    public void setCover(String cover) {
        setCoverUrl(cover);
    }

    public String getLatest() {
        return getLastChapter();
    }

    public String getLatestChapter() {
        return getLastChapter();
    }

    public String getLink() {
        return getSite();
    }

    public String getWebsite() {
        return getTag();
    }

    public String getWebsites() {
        return getTag();
    }

    public boolean isUpdated() {
        return isSelected();
    }

    public void setUpdated(boolean updated) {
        setSelected(updated);
    }
}
