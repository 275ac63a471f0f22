/*
 * Retries a failed page when the view still knows its chapter name and URL. It shows loading,
 * reloads with the stored chapter, page, referer and split settings, and swaps the failure face
 * for the progress circle.
 */
package com.brabevik.ireader;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ManhuaGestureImageRL pageView;

    RetryClickListener(ManhuaGestureImageRL manhuaGestureImageRL) {
        this.pageView = manhuaGestureImageRL;
    }

    public void onClick(View arg0) {
        if (this.pageView.chapterName != null && this.pageView.url != null) {
            this.pageView.showLoading(false);
            this.pageView.loadPage(this.pageView.chapterIndex, this.pageView.pageIndex, this.pageView.chapterName, this.pageView.url, this.pageView.referer, this.pageView.splitEnabled, true);
            this.pageView.errorText.setVisibility(View.INVISIBLE);
            this.pageView.retryButton.setVisibility(View.INVISIBLE);
            this.pageView.retryButton.setImageBitmap(null);
            this.pageView.progressCircle.setVisibility(View.VISIBLE);
        }
    }
}
