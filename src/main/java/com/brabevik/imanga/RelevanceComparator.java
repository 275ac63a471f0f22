/*
 * Orders SearchItems by where the cursor's keyword first shows up in the lowercased title or link,
 * earlier matches first. Equal positions are broken by the length of the matched string, shorter
 * first. With no keyword every pair compares equal, so the stable Collections.sort keeps cursor
 * order.
 */
package com.brabevik.imanga;

import java.util.Comparator;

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
        String one = item1.title != null ? item1.title.toLowerCase() : null;
        String one2 = item1.link != null ? item1.link.toLowerCase() : null;
        String other = item2.title != null ? item2.title.toLowerCase() : null;
        String other2 = item2.link != null ? item2.link.toLowerCase() : null;
        // A null keyword stays null here and leaves the order unchanged below.
        String key = cursor.keyword != null ? cursor.keyword.toLowerCase() : null;
        if (cursor.keyword != null) {
            int number;
            int number2;
            int number3;
            int number4;
            // A null title or link scores 100; a string without the keyword scores -1 from
            // indexOf.
            if (one != null)
            {number = one.indexOf(key);}
            else{number = 100;}

            if (one2 != null)
            {number2 = one2.indexOf(key);}
            else{number2 = 100;}

            if (other != null)
            {number3 = other.indexOf(key);}
            else{number3 = 100;}

            if (other2 != null)
            {number4 = other2.indexOf(key);}
            else{number4 = 100;}
            // Keyword "piece" with title "one piece" and link "x/onepiece" scores 4 and 5, so min1
            // is 4.
            int min1 = SortedCursor.minNonNegative(number, number2);
            int min2 = SortedCursor.minNonNegative(number3, number4);
            if (min1 != min2){return min1 - min2;}
            int minlength1;
            // Length comes from whichever string gave the minimum; a tie between title and link
            // takes the title. In the example above min1 equals number, so the length is 9.
            if (min1 == number)
            {minlength1 = one.length();}
            else{minlength1 = one2.length();}

            int minlength2;
            if (min2 == number3){ minlength2 = other.length();}
            else{minlength2 = other2.length();}
            // Same match position: a length of 9 against 12 returns -3, putting the first item
            // ahead.
            return minlength1 - minlength2;

        }
        return 0;
    }

}
