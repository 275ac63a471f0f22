// Stand-in for the image-loader module's storage.CacheDirectories: the image cache folders, as
// Universal Image Loader lays them out (its own "uil-images" folder and the app's cache folder).
package com.image.loader.storage;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class CacheDirectories {

    public static File getPrimaryCacheDir(Context context) {
        return StorageUtils.getIndividualCacheDirectory(context);
    }

    public static File getSecondaryCacheDir(Context context) {
        return StorageUtils.getCacheDirectory(context);
    }
}
