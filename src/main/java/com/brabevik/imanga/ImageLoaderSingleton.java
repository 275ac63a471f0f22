/*
 * Lazily creates one shared loader with double-checked locking on the ImageLoader class; volatile
 * makes the fully built instance visible to other threads.
 */
package com.brabevik.imanga;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderSingleton extends ImageLoader {

    private static volatile ImageLoaderSingleton instance; //volatile is needed.

    public static ImageLoaderSingleton getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoaderSingleton();
                }
            }
        }
        return instance;
    }
}
