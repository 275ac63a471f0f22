package com.brabevik.download;

import java.io.Serializable;

/**
 * One bookmark of a ReadingEntry: url holds the chapter name, index the chapter's order and page
 * the 0-based page. Gson and Java serialization both store it, so keep the field names and the
 * serialVersionUID.
 */
public class ChapterRef implements Serializable {
    private static final long serialVersionUID = 1L;

    String url;
    int index;
    int page;

    public ChapterRef(String url, int index, int page) {
        this.url = url;
        this.index = index;
        this.page = page;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public int getPage() {
        return page;
    }
}
