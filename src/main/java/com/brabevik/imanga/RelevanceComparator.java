package com.brabevik.imanga;

import java.util.Comparator;

/**
 * Orders items by earliest keyword match in title or link, then by the length of the matched
 * string.
 */
class RelevanceComparator implements Comparator {
    final SortedCursor cursor;

    RelevanceComparator(SortedCursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByKeyword((SearchItem) o1, (SearchItem) o2);
    }

    public int compareByKeyword(SearchItem item1, SearchItem item2) {
        String title1 = item1.title != null ? item1.title.toLowerCase() : null;
        String link1 = item1.link != null ? item1.link.toLowerCase() : null;
        String title2 = item2.title != null ? item2.title.toLowerCase() : null;
        String link2 = item2.link != null ? item2.link.toLowerCase() : null;
        // A null keyword stays null here and leaves the order unchanged below.
        String key = cursor.keyword != null ? cursor.keyword.toLowerCase() : null;
        if (cursor.keyword != null) {
            int titleIndex1;
            int linkIndex1;
            int titleIndex2;
            int linkIndex2;
            if (title1 != null)
            {titleIndex1 = title1.indexOf(key);}
            else{titleIndex1 = 100;}

            if (link1 != null)
            {linkIndex1 = link1.indexOf(key);}
            else{linkIndex1 = 100;}

            if (title2 != null)
            {titleIndex2 = title2.indexOf(key);}
            else{titleIndex2 = 100;}

            if (link2 != null)
            {linkIndex2 = link2.indexOf(key);}
            else{linkIndex2 = 100;}
            int min1 = SortedCursor.minNonNegative(titleIndex1, linkIndex1);
            int min2 = SortedCursor.minNonNegative(titleIndex2, linkIndex2);
            // An earlier match sorts first; a miss (-1) on both fields sorts ahead of any match.
            if (min1 != min2){return min1 - min2;}
            int length1;
            // On a tie, length comes from whichever field gave the minimum; title wins if both
            // match at the same index.
            if (min1 == titleIndex1)
            {length1 = title1.length();}
            else{length1 = link1.length();}

            int length2;
            if (min2 == titleIndex2){ length2 = title2.length();}
            else{length2 = link2.length();}
            // Shorter matching string ranks higher, e.g. a 5-character title before a 12-character
            // one.
            return length1 - length2;

        }
        return 0;
    }

}
