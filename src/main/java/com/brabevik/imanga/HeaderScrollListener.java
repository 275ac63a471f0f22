/*
 * Moves the favorites page's search view up by the list's scroll offset so it scrolls along with
 * the grid.
 */
package com.brabevik.imanga;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener for header
 */
class HeaderScrollListener extends RecyclerView.OnScrollListener {
    final FavoriteFragment page;

    HeaderScrollListener(FavoriteFragment p) {
        super();
        page = p;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // An offset of 120 pixels places the search view at y = -120; a duration of 0 makes the
        // move immediate.
        float scrolledY =  recyclerView.computeVerticalScrollOffset();
        page.searchView.animate().y(-scrolledY).setDuration(0).start();
    }
}
