package com.brabevik.imanga;

import android.view.View;

import com.brabevik.iviews.SpinnerDrawable;

class RecommendProgressTask implements Runnable {
    final RecommendFragment fragment;

    RecommendProgressTask(RecommendFragment recommendFragment) {
        this.fragment = recommendFragment;
    }

    /**
     * Shows the spinner only if the catalog is still empty when the delay ends, so a quick load
     * never flashes it. A screen already left (onDestroy lets the catalog go) shows none.
     */
    public void run() {
        if (RecommendFragment.catalog != null && RecommendFragment.catalog.isEmpty()) {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
            this.fragment.progressBar.setIndeterminateDrawable(new SpinnerDrawable());
        }
    }
}
