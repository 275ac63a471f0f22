/*
 * Writes a loaded page to the listener's filePath and reports the outcome. Free space is checked
 * only after a failure, and a success may refresh the thumbnail.
 */
package com.brabevik.ireader;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.brabevik.download.FileStorage;
import com.brabevik.imanga.SharedApplication;
import com.brabevik.c.StorageSpace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

class SaveImageTask implements Runnable {

    private final PageImageListener loader;
    private final Bitmap bitmap;

    SaveImageTask(PageImageListener pageImageListener, Bitmap loadedBitmap) {
        loader = pageImageListener;
        bitmap = loadedBitmap;
    }

    @Override
    public void run() {
        boolean fileRenameSuccess = false;
        // Move the cached download to the page file, or write the bitmap when it is not cached
        File imgFile = DiskCacheUtils.findInCache(loader.imageUrl, ImageLoader.getInstance().getDiskCache());
        if (imgFile != null) {
            // renameTo moves the cached file instead of copying it, so the cache entry is gone
            // afterward; a false result counts as failure and is not retried with saveBitmap.
            fileRenameSuccess = imgFile.renameTo(new File(loader.filePath));
            Toast.makeText(loader.reader,
                    "failed"
                            + loader.position, Toast.LENGTH_SHORT);
        } else {
            boolean saved = ManhuaGestureImageRL.saveBitmap(bitmap,
                    loader.filePath);
            if(saved){
                fileRenameSuccess = true;
            }
        }

        if (!fileRenameSuccess) {
            long proximateSpace = StorageSpace.getFreeMegabytes(FileStorage
                    .getStoragePath(SharedApplication.appContext));
            // Free space is in megabytes: 4 sets lowDiskSpace, 5 clears it.
            if(proximateSpace < 5){
                MangaReader.lowDiskSpace = true;
                // diskWarningShown limits the disk-full toast to once per reader.
                if(!loader.reader.diskWarningShown){
                    loader.reader.runOnUiThread(new DiskFullToastTask(this));
                    loader.reader.diskWarningShown = true;
                }
            }else{
                // Enough space resets the shared flag, so a later failure with room clears an
                // earlier low-disk state.
                MangaReader.lowDiskSpace = false;
            }
        }

        // A successful save refreshes the page thumbnail only while the thumbnail grid is visible.
        if (fileRenameSuccess) {
            if (loader.reader.thumbnailGrid != null
                    && loader.reader.thumbnailGrid.isShown()) {
                loader.reader.updateThumbnail(loader.position, loader.filePath);
            }
        }
    }
}
