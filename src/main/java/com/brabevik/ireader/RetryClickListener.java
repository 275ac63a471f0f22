package com.brabevik.ireader;

import android.view.View;

/**
 * Retries a failed page load with the same arguments, then swaps the error views for the progress
 * circle.
 */
class RetryClickListener implements View.OnClickListener {
    final ManhuaGestureImageRL view;

    RetryClickListener(ManhuaGestureImageRL manhuaGestureImageRL) {
        this.view = manhuaGestureImageRL;
    }

    public void onClick(View arg0) {
        // Nothing happens unless an earlier load recorded both the key and the URL.
        if (this.view.cacheKey != null && this.view.url != null) {
            this.view.showLoading(false);
            this.view.loadPage(this.view.pageId, this.view.pageIndex, this.view.cacheKey, this.view.url, this.view.referer, this.view.splitEnabled, true);
            this.view.errorText.setVisibility(View.INVISIBLE);
            this.view.retryButton.setVisibility(View.INVISIBLE);
            this.view.retryButton.setImageBitmap(null);
            this.view.progressCircle.setVisibility(View.VISIBLE);
        }
    }
}
