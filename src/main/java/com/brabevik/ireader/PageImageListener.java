/*
 * Receives the result of loading one page image. A success bumps the reader's downloaded and
 * loaded counters and the progress bar, puts the bitmap in the view that fits the scroll, pager or
 * two-page layout, schedules its save, and may switch to two-page layout. A failure reloads the
 * page and counts it. Both paths end with checkAllLoaded(pageIndex).
 */
package com.brabevik.ireader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.brabevik.imanganew.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PageImageListener implements ImageLoadingListener {

    /**
     * position is the slot the image belongs to (a pair in two-page mode); the fields are
     * package-visible so ProgressHideTask and SaveImageTask can read them.
     */
    final MangaReader reader;
    final int position;
    final String filePath;
    final int pageIndex;
    final String imageUrl;

    PageImageListener(MangaReader mr, int pos, String filePath, String url, int i){
        this.reader = mr;
        this.position = pos;
        this.filePath = filePath;
        this.pageIndex = i;
        this.imageUrl = url;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        reader.downloadedCount++;
        reader.loadedCount++;

        if (reader.onlineLoadProgress != null) {
            reader.onlineLoadProgress.bringToFront();
            reader.onlineLoadProgress.setProgress(reader.downloadedCount);

            // Once every page reference has downloaded, the bar switches to the done drawable and
            // ProgressHideTask hides it half a second later.
            if (reader.imageList != null
                    && reader.downloadedCount == reader.imageList.size()) {
                reader.onlineLoadProgress.setProgressDrawable(reader.getResources().getDrawable(R.drawable.pg_done));
                new Handler().postDelayed(new ProgressHideTask(this), 500);
            }
        }

        // A completed load without a bitmap reloads the page or pair and returns early, skipping
        // the save; failedCount is not raised here.
        if (loadedBitmap == null) {
            if (MangaReader.twoPageMode) {
                reader.reloadPair(position);
            } else {
                reader.reloadPage(position);
            }
            reader.checkAllLoaded(pageIndex);
            return;
        }

        if (reader.scrollMode) {
            if (MangaReader.twoPageMode) {
                reader.splitBitmap(loadedBitmap, position);
            } else {
                reader.showBitmap(loadedBitmap, position);
            }
        } else {
            if (MangaReader.twoPageMode) {
                // Both halves of a pair show the same bitmap; for position 3 those are views 6 and
                // 7.
                ManhuaGestureImageRL img = reader.findPageView(position * 2);
                if (img != null) {
                    img.setBitmap(loadedBitmap, filePath);
                }
                img = reader.findPageView(position * 2 + 1);
                if (img != null) {
                    img.setBitmap(loadedBitmap, filePath);
                }
            } else {
                // The current page is reached through the adapter's currentView; other pages are
                // looked up and skipped if their view is gone.
                if(reader.isCurrentPage(position)){
                    reader.pageAdapter.currentView.setBitmap(loadedBitmap, filePath);
                }else {
                    ManhuaGestureImageRL img = reader.findPageView(position);
                    if (img != null) {
                        img.setBitmap(loadedBitmap, filePath);
                    }
                }
            }
        }


        // Saving is posted to run 100 ms later on this thread's handler rather than inline.
        new Handler().postDelayed(new SaveImageTask(this, loadedBitmap), 100);

        // Two-page detection needs a page near the start, detection not forced off, and fewer
        // than 150 page references.
        if (reader.isChinese
                && position <= MangaReader.checkPageLimit
                && !reader.pageCutForced
                && reader.imageList.size() < 150
                && reader.shouldSwitchTwoPage(loadedBitmap.getWidth() > loadedBitmap.getHeight(), reader.imageList.size())) {
            // In scroll mode a detected two-page layout does not rebuild the pager.
            if(!reader.scrollMode)
                reader.setupPagerMode(reader.shouldCutPage(reader.imageList), false);

        }

        reader.checkAllLoaded(pageIndex);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        if (MangaReader.twoPageMode) {
            reader.reloadPair(position);
        } else {
            reader.reloadPage(position);
        }
        // Only IO errors set autoReload; other failure types still reload the page and count as
        // failed.
        if(failReason.getType() == FailReason.FailType.IO_ERROR){
            reader.autoReload = true;
        }
        reader.failedCount++;

        reader.checkAllLoaded(pageIndex);
    }
}
