/*
 * Orders comics by where the search text first appears in their name or author, earliest first.
 * Ties are broken by the length of the matched field, shorter first. Matching ignores case.
 */
package com.brabevik.imanga;

import com.brabevik.greendao.Comic;

import java.util.Comparator;

// order by title match priority
class TitleMatchComparator implements Comparator {
    final String str;

    TitleMatchComparator(String str) {
        this.str = str;
    }

    @Override
    public int compare(Object o, Object o2) {
        return compareByMatch((Comic) o, (Comic) o2);
    }

    public int compareByMatch(Comic clp1, Comic clp2) {
        // All four fields are lowercased, along with the query, so matching ignores case; a null
        // one stays null for the checks below.
        String t1 = clp1.getName() != null ? clp1.getName().toLowerCase() : null;
        String a1 = clp1.getAuthor() != null ? clp1.getAuthor().toLowerCase() : null;
        String t2 = clp2.getName() != null ? clp2.getName().toLowerCase() : null;
        String a2 = clp2.getAuthor() != null ? clp2.getAuthor().toLowerCase() : null;

        String str2 = str != null ? str.toLowerCase() : null;

        // With no search text, every pair compares equal, so a stable sort keeps the input order.
        if (str != null) {
            // A null field stands in as position 100, while a field that lacks the text gives -1
            // from indexOf.
            int ita1 = (t1 != null ? t1.indexOf(str2) : 100);
            int ia1 = (a1 != null ? a1.indexOf(str2) : 100);
            int ita2 = (t2 != null ? t2.indexOf(str2) : 100);
            int ia2 = (a2 != null ? a2.indexOf(str2) : 100);
            int ita = SortedCursor.minNonNegative(ita1, ia1);
            int ia = SortedCursor.minNonNegative(ita2, ia2);

            if (ita != ia) {
                return ita - ia;
            } else {
                // On a tie, the name's length is used if the tie value came from the name,
                // otherwise the author's. For the query "one", with names "one" and "one piece"
                // both matching at 0, this gives 3 - 9 = -6, so "one" sorts first.
                int title1Diff = ita == ita1 ? t1.length() : a1.length();
                int title2Diff = ia == ita2 ? t2.length() : a2.length();
                return title1Diff - title2Diff;
            }
        }
        return 0;
    }
}
