/*
 * Reports free space on the data partition or a given path through StatFs as available blocks
 * times block size, using the long getters from JELLY_BEAN_MR2 on and the int ones before. Byte
 * methods return -1 when StatFs fails.
 */
package com.brabevik.c;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageSpace {

    public static long getRootFreeBytes() {
        try {
            File root = Environment.getDataDirectory();
            final StatFs stat = new StatFs(root.getAbsolutePath());
            return getAvailableBlockCount(stat) * getBlockSizeBytes(stat);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public static long getFreeMegabytes(String path) {
        // Divides by 1,048,576 bytes: 25,600 blocks of 4,096 bytes is 104,857,600 bytes, or 100
        // MB; a -1 failure becomes 0 by integer division.
        return getFreeBytes(path) / 1048576L;
    }

    public static long getFreeBytes(String path) {
        try {
            final StatFs stat = new StatFs(path);
            return getAvailableBlockCount(stat) * getBlockSizeBytes(stat);
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public static long getRootFreeMegabytes() {
        return getRootFreeBytes() / 1048576L;
    }

    public static long getAvailableBlockCount(final StatFs stat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return stat.getAvailableBlocksLong();
        } else {
            return stat.getAvailableBlocks();
        }
    }

    public static long getBlockSizeBytes(final StatFs stat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return stat.getBlockSizeLong();
        } else {
            return stat.getBlockSize();
        }
    }
}
