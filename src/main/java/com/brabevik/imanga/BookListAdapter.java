package com.brabevik.imanga;

import com.brabevik.download.SavedItem;

import java.util.Collections;
import java.util.List;

/**
 * Adapter over a caller-owned list; reorder operations change that list directly.
 */
public class BookListAdapter extends SavedItemDataSource {
    private List<SavedItem> items;
    private int highlightedIndex = -1;

    public BookListAdapter(List<SavedItem> items) {
        super();
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SavedItem getItem(int index) {
        // Rejects indexes outside 0 to count-1 with the index in the message.
        if (index < 0 || index >= getCount()) {
            throw new IndexOutOfBoundsException("index = " + index);
        }

        return items.get(index);
    }

    /**
     * Moves one item: for from 0 and to 2 on [A,B,C], it gives [B,C,A].
     */
    @Override
    public void moveItem(int from, int to) {
        if (from == to) {
            return;
        }
        SavedItem item = items.remove(from);
        items.add(to, item);
        // Any reorder clears the highlight, since index positions no longer match.
        highlightedIndex = -1;
    }

    @Override
    public void swapItems(int from, int to) {
        if (from == to) {
            return;
        }
        // Swaps the two entries, unlike moveItem which shifts the ones between.
        Collections.swap(items, to, from);
        highlightedIndex = -1;
    }
}
