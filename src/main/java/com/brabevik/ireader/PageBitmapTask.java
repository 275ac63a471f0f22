/*
 * Finishes a loaded page on the adapter's handler thread: it crops the bitmap to this position's
 * half in two-page mode, sizes both image views to the screen width and shows images under 3000 px
 * in the PhotoView. When the load used the page's network URL outside local mode, it renames the
 * loader's disk-cache file to the page's saved-file path, and for tall images it points the
 * subsampling view at that file.
 */
package com.brabevik.ireader;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

class PageBitmapTask implements Runnable {
    final PageImageLoadListener loader;
    final String url;
    final Bitmap bitmap;

    PageBitmapTask(PageImageLoadListener loader, String url, Bitmap bitmap) {
        this.loader = loader;
        this.url = url;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A load of the saved file carries its path rather than the URL, so that file is not moved
        // again.
        boolean saveToFile = loader.url.equals(url) && !MangaReader.isLocal;
        Bitmap tmpImg = bitmap;
        if (MangaReader.twoPageMode) {
            tmpImg = ManhuaGestureImageRL.cropHalf(
                    loader.position % 2 != 0, bitmap);
        }
        // Height follows the shown image's aspect ratio at screen width: a 500x2000 half at width
        // 1080 gives 4320.
        int scaledHeight = loader.adapter.screenSize[0] * tmpImg.getHeight() / tmpImg.getWidth();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                scaledHeight);
        layoutParams.gravity = Gravity.CENTER;
        loader.holder.photoView.setLayoutParams(layoutParams);
        loader.holder.subsamplingView.setLayoutParams(layoutParams);

        // Tall bitmaps are not shown here; they appear in the subsampling view only in the
        // file-move branch below.
        if (tmpImg.getHeight() < 3000) {
            loader.holder.photoView.setImageBitmap(tmpImg);
            loader.holder.photoView.setVisibility(View.VISIBLE);
            loader.holder.subsamplingView.setVisibility(View.GONE);
        }

        if (saveToFile) {
            // Move the downloaded cache file to the page's own file
            File f = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
            if (f != null) {
                f.renameTo(loader.cacheFile);
                if (tmpImg.getHeight() >= 3000) {
                    // In split mode the view shows the same half as tmpImg, not the whole page.
                    loader.holder.subsamplingView.setImage(ManhuaGestureImageRL.pageSource(loader.cacheFile, loader.position, bitmap.getWidth(), bitmap.getHeight()));
                    loader.holder.subsamplingView.setVisibility(View.VISIBLE);
                    loader.holder.photoView.setVisibility(View.GONE);
                }
            }
        }
    }
}
