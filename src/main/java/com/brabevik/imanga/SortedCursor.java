/*
 * Wraps a Cursor and presents its rows in relevance order. The constructor copies each row's
 * title, link and original index into items, then sorts them with RelevanceComparator. Every move
 * goes through moveToPosition, which turns a sorted position into the original row through
 * item.index. The wrapper's own position counts in sorted order, while the wrapped cursor sits on
 * the real row.
 */
package com.brabevik.imanga;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class SortedCursor extends CursorWrapper {
    private Comparator collator = Collator.getInstance(Locale.CHINA);
    public Comparator<SearchItem> comparator = new RelevanceComparator(this);

    ArrayList<SearchItem> items = new ArrayList<>();
    /**
     * -1 before the first row, items.size() after the last, as with any Cursor.
     */
    int position = -1;
    Cursor cursor;
    String keyword;

    public SortedCursor(Cursor cursor, String titleColumn, String linkColumn, String keyword) {
        super(cursor);
        this.cursor = cursor;
        this.keyword = keyword;
        // A null or empty cursor leaves items empty, so every move takes the out-of-range branch.
        if (cursor != null && cursor.getCount() > 0) {
            int index = 0;
            int titleColumnIndex = cursor.getColumnIndexOrThrow(titleColumn);
            int linkColumnIndex = cursor.getColumnIndexOrThrow(linkColumn);
            this.cursor.moveToFirst();
            while (!this.cursor.isAfterLast()) {
                SearchItem item = new SearchItem(this);
                item.title = cursor.getString(titleColumnIndex);
                item.link = cursor.getString(linkColumnIndex);
                item.index = index;
                items.add(item);
                this.cursor.moveToNext();
                index++;
            }
        }
        // Sorting runs only below 1000 rows; 999 rows are sorted, while 1000 keep cursor order.
        if (items.size() < 1000) {
            Collections.sort(items, comparator);
        }
    }

    /**
     * -1 means not found, so the other value wins: (-1, 5) gives 5, (3, 5) gives 3 and (-1, -1)
     * gives -1.
     */
    public static int minNonNegative(int i1, int i2) {
        if (i1 == -1)
            return i2;
        if (i2 == -1)
            return i1;
        return Math.min(i1, i2);
    }

    @Override
    public boolean moveToPosition(int position) {
        if (position >= 0 && position < items.size()) {
            this.position = position;
            SearchItem item = items.get(position);
            // Returns whether the wrapped cursor reached the original row.
            return cursor.moveToPosition(item.index);
        } else {

            // Out of range, the own position is clamped to -1 or size so next and previous resume
            // from the edge. The wrapped cursor is still sent to the raw out-of-range value.
            if (position < 0) {
                this.position = -1;
            }
            if (position >= items.size()) {
                this.position = items.size();
            }
            return cursor.moveToPosition(position);
        }
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        // getCount comes from the wrapped cursor; items holds one entry per row, so the last index
        // matches.
        return moveToPosition(getCount() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(this.position + 1);
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(this.position - 1);
    }

    @Override
    public boolean move(int offset) {
        return moveToPosition(this.position + offset);
    }

    @Override
    public int getPosition() {
        return position;
    }
}
