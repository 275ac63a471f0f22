package com.brabevik.ireader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.brabevik.imanganew.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Receives one page image's load result and updates the reader's progress counters, page views,
 * disk copy and preloading.
 */
class PageImageListener implements ImageLoadingListener {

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
        // Success and null-bitmap completions both count toward progress, so the bar can still
        // reach the page count.
        reader.progress++;
        reader.successCount++;

        if (reader.progressBar != null) {
            reader.progressBar.bringToFront();
            reader.progressBar.setProgress(reader.progress);

            if (reader.pageRefs != null
                    && reader.progress == reader.pageRefs.size()) {
                reader.progressBar.setProgressDrawable(reader.getResources().getDrawable(R.drawable.pg_done));
                new Handler().postDelayed(new ProgressHideTask(this), 500);
            }
        }

        // A null bitmap is handled as a failed page, and the view, save and preload steps are
        // skipped.
        if (loadedBitmap == null) {
            if (MangaReader.doublePage) {
                reader.failDoublePage(position);
            } else {
                reader.failSinglePage(position);
            }
            return;
        }

        if (reader.listMode) {
            if (MangaReader.doublePage) {
                reader.showListBitmap(loadedBitmap, position);
            } else {
                reader.showPageBitmap(loadedBitmap, position);
            }
        } else {
            if (MangaReader.doublePage) {
                // In double-page mode, position indexes a pair, so position 3 fills views 6 and 7
                // with the same bitmap.
                ManhuaGestureImageRL img = reader.getPageView(position * 2);
                if (img != null) {
                    img.setBitmap(loadedBitmap, filePath);
                }
                img = reader.getPageView(position * 2 + 1);
                if (img != null) {
                    img.setBitmap(loadedBitmap, filePath);
                }
            } else {
                // Wide pages are drawn into the shared wide image view instead of a per-position
                // page view.
                if(reader.isWidePage(position)){
                    reader.pageHolder.wideImage.setBitmap(loadedBitmap, filePath);
                }else {
                    ManhuaGestureImageRL img = reader.getPageView(position);
                    if (img != null) {
                        img.setBitmap(loadedBitmap, filePath);
                    }
                }
            }
        }


        // The save is posted 100 ms later instead of running inside this callback.
        new Handler().postDelayed(new SaveImageTask(this, loadedBitmap), 100);

        MangaReader.setLoadingState(1, reader, false);
        // Preloading needs a page near the start, no preload already running, and fewer than 150
        // page references.
        if (reader.preloadEnabled
                && position <= MangaReader.preloadDistance
                && !reader.preloadBusy
                && reader.pageRefs.size() < 150
                && reader.shouldPreload(loadedBitmap.getWidth() > loadedBitmap.getHeight(), reader.pageRefs.size())) {
            if(!reader.listMode)
                MangaReader.openChapterAt(reader, MangaReader.findRefIndex(reader, reader.pageRefs), false);
        }

        // Runs on both success and failure, so each requested page reports back exactly once.
        reader.afterPageLoad(pageIndex);
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // Failure mirrors the null-bitmap path, then records whether it was an I/O error.
        if (MangaReader.doublePage) {
            reader.failDoublePage(position);
        } else {
            reader.failSinglePage(position);
        }
        if(failReason.getType() == FailReason.FailType.IO_ERROR){
            reader.ioError = true;
        }
        reader.failCount++;

        reader.afterPageLoad(pageIndex);
    }
}
