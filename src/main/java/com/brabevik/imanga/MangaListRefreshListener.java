/*
 * On a swipe-to-refresh gesture, reloads the helper's current link, but only when the helper
 * allows a refresh; otherwise the gesture does nothing here.
 */
package com.brabevik.imanga;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class MangaListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final DisplayHelper helper;

    MangaListRefreshListener(DisplayHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onRefresh() {
        if (helper.canRefresh()) {
            helper.loadContent(helper.currentLink, false, true);
        }
    }
}
