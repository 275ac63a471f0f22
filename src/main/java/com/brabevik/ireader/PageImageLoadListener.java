/*
 * Receives the image loader's result for one page position. A failure hides the placeholder and
 * shows a large red close icon in the PhotoView. A success hides the placeholder and posts a
 * PageBitmapTask to the adapter's handler, which compares the loaded URI with url to decide
 * whether to move the cached file to cacheFile.
 */
package com.brabevik.ireader;

import android.graphics.Bitmap;
import android.view.View;

import com.brabevik.imanganew.R;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

class PageImageLoadListener implements ImageLoadingListener {

    /**
     * The page's network URL, kept even when the load used the saved file's path.
     */
    final String url;
    final PageAdapter.PageViewHolder holder;
    final PageAdapter adapter;
    final int position;
    final File cacheFile;

    PageImageLoadListener(PageAdapter adapter, PageAdapter.PageViewHolder holder, String url,
                          int position, File cacheFile) {
        this.adapter = adapter;
        this.holder = holder;
        this.url = url;
        this.position = position;
        this.cacheFile = cacheFile;
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        holder.pageLayout.setVisibility(View.GONE);
        holder.photoView.setImageDrawable(new IconDrawable(adapter.context,
                MaterialIcons.md_close).colorRes(R.color.holo_red_dark).sizeDp(150));
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        holder.pageLayout.setVisibility(View.GONE);
        adapter.handler.post(new PageBitmapTask(this, s, bitmap));

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
