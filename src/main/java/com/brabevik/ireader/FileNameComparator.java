/*
 * Orders files by plain lexicographic name, so page10 sorts before page2. The raw Comparator casts
 * both arguments to File and throws ClassCastException for anything else.
 */
package com.brabevik.ireader;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {

    private final MangaReader reader;

    FileNameComparator(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareByName((File)arg0, (File)arg1);
    }

    public int compareByName(File page0, File page1){
        return page0.getName().compareTo(page1.getName());

    }
}
