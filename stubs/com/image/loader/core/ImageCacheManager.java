// Stand-in for the image-loader module's core.ImageCacheManager: clearCache() empties the memory
// and disk caches of the app's cover loader (Universal Image Loader, ImageLoaderSingleton).
package com.image.loader.core;

import com.brabevik.imanga.ImageLoaderSingleton;

public class ImageCacheManager {
    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    public void clearCache() {
        ImageLoaderSingleton loader = ImageLoaderSingleton.getInstance();
        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.clearDiskCache();
        }
    }
}
