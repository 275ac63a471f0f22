// Stand-in for Amaze File Manager's utils.ImageFileFilter: accepts image files (jpg, jpeg, png, gif,
// bmp, webp; any case).
package com.amaze.filemanager.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public class ImageFileFilter implements FileFilter {
    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    @Override
    public boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
