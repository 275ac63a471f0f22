/*
 * Abstract index-based access to a list of saved items, including moving and swapping two
 * positions.
 */
package com.brabevik.imanga;

import com.brabevik.download.SavedItem;

/** 
 * Data source of saved items
 */
public abstract class SavedItemDataSource {
    public abstract int getCount();
    public abstract SavedItem getItem(int itemIndex);
    public abstract void moveItem(int start, int end);
    public abstract void swapItems(int start, int end);
}
