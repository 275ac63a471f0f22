/*
 * One row of a SortedCursor snapshot: title, link and the row's index in the wrapped cursor, used
 * to map sorted positions back to real rows.
 */
package com.brabevik.imanga;

public class SearchItem {
    public String title;
    public String link;
    public int index;
    final SortedCursor cursor;

    public SearchItem(SortedCursor cursor) {
        this.cursor = cursor;
    }
}
