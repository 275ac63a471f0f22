package com.brabevik.imanga;

import com.brabevik.greendao.Comic;

import java.util.Comparator;

// order by title match priority
class TitleMatchComparator implements Comparator {
    final String query;

    TitleMatchComparator(String query) {
        this.query = query;
    }

    @Override
    public int compare(Object o, Object o2) {
        return compareByMatch((Comic) o, (Comic) o2);
    }

    public int compareByMatch(Comic comic1, Comic comic2) {
        // All four fields are lowercased, along with the query, so matching ignores case; a null
        // one stays null for the checks below.
        String name1 = comic1.getName() != null ? comic1.getName().toLowerCase() : null;
        String author1 = comic1.getAuthor() != null ? comic1.getAuthor().toLowerCase() : null;
        String name2 = comic2.getName() != null ? comic2.getName().toLowerCase() : null;
        String author2 = comic2.getAuthor() != null ? comic2.getAuthor().toLowerCase() : null;

        String lowerQuery = query != null ? query.toLowerCase() : null;

        if (query != null) {
            int nameIndex1 = (name1 != null ? name1.indexOf(lowerQuery) : 100);
            int authorIndex1 = (author1 != null ? author1.indexOf(lowerQuery) : 100);
            int nameIndex2 = (name2 != null ? name2.indexOf(lowerQuery) : 100);
            int authorIndex2 = (author2 != null ? author2.indexOf(lowerQuery) : 100);
            // Each comic's position comes from its name and author indexes, combined by
            // SortedCursor.minNonNegative.
            int position1 = SortedCursor.minNonNegative(nameIndex1, authorIndex1);
            int position2 = SortedCursor.minNonNegative(nameIndex2, authorIndex2);

            // The smaller position sorts first. For example, 0 against 4 returns -4, so the first
            // comic comes earlier.
            if (position1 != position2) {
                return position1 - position2;
            } else {
                // On a tie, the length of the field that supplied the position is compared: the
                // name if it equals the name index, otherwise the author. Shorter sorts first.
                int length1 = position1 == nameIndex1 ? name1.length() : author1.length();
                int length2 = position2 == nameIndex2 ? name2.length() : author2.length();
                return length1 - length2;
            }
        }
        return 0;
    }
}
