/*
 * Turns image-loader progress for one holder into the fraction shown on its circular progress bar.
 */
package com.brabevik.ireader;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class PageDownloadProgressListener implements ImageLoadingProgressListener {
    final PageAdapter.PageViewHolder holder;
    final PageAdapter adapter;

    PageDownloadProgressListener(PageAdapter adapter, PageAdapter.PageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String s, View view, int current, int max) {
        // Bytes so far over the total: 250 of 1000 sets 0.25.
        holder.progressBar.setProgress((float) current / (float) max);

    }
}
