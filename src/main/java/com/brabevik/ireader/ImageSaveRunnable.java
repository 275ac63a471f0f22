/*
 * Saves a downloaded page to request.path. It moves the image loader's disk-cache file there when
 * one exists, and otherwise writes the decoded bitmap. On failure it checks free space and sets
 * the shared low-disk flag, showing at most one toast per reader. On success it refreshes that
 * page's thumbnail when the grid is showing.
 */
package com.brabevik.ireader;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.brabevik.c.StorageSpace;
import com.brabevik.download.FileStorage;
import com.brabevik.imanga.SharedApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

class ImageSaveRunnable implements Runnable {
	final Bitmap bitmap;
	final MangaImageRequest request;
	
	ImageSaveRunnable(MangaImageRequest request, Bitmap bitmap){
		this.request=request;
		this.bitmap=bitmap;
	}

	@Override
	public void run() {
	    File cached = com.nostra13.universalimageloader.utils.DiskCacheUtils.findInCache(request.url, ImageLoader.getInstance().getDiskCache());
	    boolean b;
	    if (cached!=null) {
	    // renameTo moves rather than copies and returns false when the move fails.
	    b=cached.renameTo(new File(request.path));
	    Toast.makeText(request.reader, "failed"+request.index, Toast.LENGTH_SHORT);
	    }else {
	    b = ManhuaGestureImageRL.saveBitmap(bitmap, request.path);
		}
	    if (!b) {
	    	long freeSpace = StorageSpace.getFreeMegabytes(FileStorage.getStoragePath(SharedApplication.appContext));
	    	// Under 5 MB free, the failure is treated as a full disk; with more space the flag is
	    	// cleared.
	    	if (freeSpace < 5) {
			    MangaReader.lowDiskSpace = true;
			    // The flag is set right after posting, so later failures on this reader stay
			    // silent.
			    if (request.reader.diskWarningShown == false) {
			    	request.reader.runOnUiThread(new DiskFullToastRunnable(this));
			    	request.reader.diskWarningShown = true;
		    	}
		    } else {
		    	MangaReader.lowDiskSpace = false;
			}
		} else if(request.reader.thumbnailGrid != null && request.reader.thumbnailGrid.isShown()) {
	    	request.reader.updateThumbnail(request.index, request.path);
		}
	}
}
