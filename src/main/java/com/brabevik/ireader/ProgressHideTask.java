package com.brabevik.ireader;

import android.view.View;

import com.brabevik.imanganew.R;

/**
 * Posted after every page has loaded; hides the bar and restores the active drawable for the next
 * run.
 */
class ProgressHideTask implements Runnable {

    private final PageImageListener loader;

    ProgressHideTask(PageImageListener pageImageListener) {
        loader = pageImageListener;
    }

    @Override
    public void run() {
        loader.reader.onlineLoadProgress.setVisibility(View.GONE);
        loader.reader.onlineLoadProgress.setProgressDrawable(loader.reader.getResources().getDrawable(R.drawable.pg_active));
    }
}
