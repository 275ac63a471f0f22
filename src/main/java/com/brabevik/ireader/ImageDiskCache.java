/*
 * Maps image-loader keys to files: a key that is not an http URL and names an existing file maps
 * to that file, and any other key maps to a generated name under the cache directory.
 */
package com.brabevik.ireader;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;

import java.io.File;

public class ImageDiskCache extends BaseDiskCache {
    public ImageDiskCache(File cacheDir) {
        super(cacheDir, null);
    }

    @Override
    protected File getFile(String url) {
        // Existing local paths are served directly instead of from the cache directory
        if (url != null && !url.startsWith("http") && new File(url).exists()) {
            return new File(url);
        }
        String fileName = fileNameGenerator.generate(url);
        File dir = cacheDir;
        // Falls back to the reserve directory only when the main one can't be created.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
                dir = reserveCacheDir;
            }
        }
        return new File(dir, fileName);
    }
}
