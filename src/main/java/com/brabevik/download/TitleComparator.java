/*
 * Compares saved items by title, ignoring case.
 */
package com.brabevik.download;

import java.util.Comparator;

class TitleComparator implements Comparator {
    @Override // java.util.Comparator
    public int compare(Object obj, Object obj2) {
        return compareTitles((SavedItem) obj, (SavedItem) obj2);
    }

    public int compareTitles(SavedItem savedItem, SavedItem savedItem2) {
        // E.g. "abc" sorts before "ABD"; a null title throws NullPointerException.
        return savedItem.getTitle().compareToIgnoreCase(savedItem2.getTitle());
    }
}
