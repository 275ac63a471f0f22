/*
 * File filter that accepts directories and rejects every other entry, including plain files.
 */
package com.brabevik.ireader;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {

    private final MangaReader reader;

    DirectoryFilter(MangaReader mr){
        this.reader = mr;
    }

    @Override
    public boolean accept(File pn) {
        if (pn.isDirectory()) {
            return true;
        }
        return false;
    }
}
