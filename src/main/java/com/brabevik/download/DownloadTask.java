/*
 * Serializable state of one chapter download: its key, label, sort order and page total, plus
 * counters that the page callbacks change under the task's lock.
 */
package com.brabevik.download;

import java.io.Serializable;

public class DownloadTask implements Serializable {
    private static final long serialVersionUID = -3366052484515448969L;
    String key;
    String label;
    int order;
    /**
     * Raised once per finished run that had failures; isTooManyFailures is true once it passes 2.
     */
    int retryCount = 0;
    /**
     * Kept at most totalPages by the callbacks; isComplete needs exact equality with the total.
     */
    int downloadedPages = 0;
    int totalPages;
    boolean needsRefresh = false;
    int failedPageCount = 0;
    /**
     * Counts pages that finished either way; reaching the page list's size ends the run and resets
     * it to 0.
     */
    int finishedPageCount = 0;

    public DownloadTask(String str, String str2, int i, int i2) {
        this.key = str;
        this.label = str2;
        this.totalPages = i;
        this.order = i2;
    }

    public String getKey() {
        return this.key;
    }

    public String getLabel() {
        return this.label;
    }

    public int getDownloadedPages() {
        return this.downloadedPages;
    }

    public boolean getNeedsRefresh() {
        return this.needsRefresh;
    }

    public int getTotalPages() {
        return this.totalPages;
    }

    public int getOrder() {
        return this.order;
    }

    public boolean isTooManyFailures() {
        return this.retryCount > 2;
    }

    public boolean isComplete() {
        return this.totalPages == this.downloadedPages;
    }

    public void resetRetryCount() {
        this.retryCount = 0;
    }

    public void setNeedsRefresh(boolean z) {
        this.needsRefresh = z;
    }

    public void setRetryCount(int i) {
        this.retryCount = i;
    }
}
