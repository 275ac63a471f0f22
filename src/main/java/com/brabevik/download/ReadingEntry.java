/*
 * Extends a saved item with the reader's place in it: the current chapter, page index and page
 * count, a timestamp, a list of chapter references identified by URL and page, and the set of
 * chapter URLs marked read. HistoryManager keeps these entries and writes them to a file and to
 * JSON.
 */
package com.brabevik.download;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class ReadingEntry extends SavedItem {
    /**
     * Kept fixed so serialized entries of this class stay readable after compatible changes.
     */
    private static final long serialVersionUID = -4626850341925955463L;
    private long timestamp;
    private String currentChapter;
    private int pageIndex;
    private int pageCount;
    /**
     * These two may be null in an object built without running field initializers, as Java
     * deserialization and Gson can do. Code therefore reads them through getChapters and
     * getReadChapters, which create empty ones.
     */
    ArrayList<ChapterRef> chapters = new ArrayList<ChapterRef>();
    HashSet<String> readChSet = new HashSet<String>();

    public ReadingEntry(String title, String url, String lastChapter,
                        String coverUrl, String site, String subtitle, String author, Boolean enabled,
                        String tag, String currentChapter, int pageIndex, int pageCount,
                        long timestamp) {
        // Arguments go to SavedItem by position and land in fields of the same names. However,
        // SavedItem.getLastChapter reads the coverUrl field and getCoverUrl reads the lastChapter
        // field, so the lastChapter passed here comes back from getCoverUrl.
        super(title, url, lastChapter, coverUrl, site, subtitle, author, enabled, tag);
        this.currentChapter = currentChapter;
        this.pageIndex = pageIndex;
        this.pageCount = pageCount;
        this.timestamp = timestamp;
    }

    public String getCurrentChapter() {
        return currentChapter;
    }

    public void setCurrentChapter(String currentChapter) {
        this.currentChapter = currentChapter;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void addChapter(String chapter, int page, int index) {
        // A chapter is identified by URL and page. The index is stored but not compared, and
        // ChapterRef takes the index before the page.
        if (hasChapter(chapter, page)) {
            return;
        }
        ChapterRef ref = new ChapterRef(chapter, index, page);
        getChapters().add(ref);
    }

    public int getChapterCount() {
        return getChapters().size();
    }

    public String getChapterUrl(int position) {
        // Out-of-range positions, negative ones included, give null here and -1 from
        // getChapterPage instead of an exception.
        if (position >= 0 && position < getChapterCount()) {
            return getChapters().get(position).getUrl();
        } else {
            return null;
        }
    }

    public int getChapterPage(int position) {
        if (position >= 0 && position < getChapterCount()) {
            return getChapters().get(position).getPage();
        } else {
            return -1;
        }
    }

    public boolean hasChapter(String url, int page) {
        for (ChapterRef chapterRef : getChapters()) {
            if (chapterRef.getUrl().equals(url) && chapterRef.getPage() == page) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes at most one reference, which addChapter keeps unique. Returning right after the
     * removal ends the for-each before the changed list is iterated again.
     */
    public void removeChapter(String url, int page) {
        for (ChapterRef chapterRef : getChapters()) {
            if (chapterRef.getUrl().equals(url) && chapterRef.getPage() == page) {
                chapters.remove(chapterRef);
                return;
            }
        }
    }

    public ArrayList<ChapterRef> getChapters() {
        if (chapters == null) {
            chapters = new ArrayList<ChapterRef>();
        }
        return chapters;
    }

    public void setChapters(ArrayList<ChapterRef> chapters) {
        this.chapters = chapters;
    }

    public boolean isRead(String url) {
        if (!TextUtils.isEmpty(url)) {
            return getReadChapters().contains(url);
        }
        return false;
    }

    public void unmarkRead(HashSet<String> urls) {
        // A null or empty set changes nothing, and URLs not in the read set are ignored.
        if (urls != null && urls.size() > 0) {
            getReadChapters().removeAll(urls);
        }
    }

    /**
     * The read set holds each URL once, so marking it twice keeps one copy. Empty or null URLs are
     * skipped, and isRead returns false for them.
     */
    public void markRead(String url) {
        if (!TextUtils.isEmpty(url)) {
            getReadChapters().add(url);
        }
    }

    public HashSet<String> getReadChapters() {
        if (readChSet == null) {
            readChSet = new HashSet<String>();
        }
        return readChSet;
    }

    public void setReadChapters(HashSet<String> readChapters) {
        this.readChSet = readChapters;
    }
}
