/*
 * Sorts page files by the integers extractIntegers finds in their names, so page 2 can precede
 * page 10 where text order would reverse them. A number position counts only while both names have
 * that many numbers, and if either name has none, string order decides at once.
 */
package com.brabevik.ireader;

import com.brabevik.c.AdRemoval;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

class FileNameNumericComparator implements Comparator {

    private final MangaReader reader;

    FileNameNumericComparator(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public int compare(Object arg0, Object arg1) {

        return compareByNumber((File)arg0, (File)arg1);
    }

    // Compares up to the first three numbers in the names, then falls back to the plain name
    public int compareByNumber(File page0, File page1){
        ArrayList<Integer> i1 = AdRemoval.extractIntegers(page0.getName());
        ArrayList<Integer> i2 = AdRemoval.extractIntegers(page1.getName());
        if (i1.size() > 0 && i2.size() > 0) {
            // Subtraction gives the order: if the first numbers are 2 and 10, 2 - 10 = -8 puts the
            // first file first.
            int result = i1.get(0) - i2.get(0);
            if (result != 0) {
                return result;
            }
            if(i1.size() > 1 && i2.size() > 1){
                result = i1.get(1) - i2.get(1);
                if (result != 0) {
                    return result;
                }
                if(i1.size() > 2 && i2.size() > 2){
                    result = i1.get(2) - i2.get(2);
                    if (result != 0) {
                        return result;
                    }
                }
            }
        }
        return page0.getName().compareTo(page1.getName());

    }
}
