package com.brabevik.imanga;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Brings the refresh layout or the search view to front before each draw
 */
class BringToFrontListener implements ViewTreeObserver.OnPreDrawListener {
    final FavoriteFragment page;
    final View anchorView;

    BringToFrontListener(FavoriteFragment p, View view) {
        page = p;
        anchorView = view;
    }

    @Override
    public boolean onPreDraw() {
        // The anchor's bottom edge relative to the refresh layout's top; while any part of it is
        // still below that top, the list stays on top, otherwise the search view is raised.
        if (anchorView.getTop() - page.refreshLayout.getTop() + anchorView.getHeight() > 0) {
            page.refreshLayout.bringToFront();
        } else {
            page.searchView.bringToFront();
        }
        // The fast scroller is raised last so it stays above whichever view won.
        if (page.fastScroller != null)
            page.fastScroller.bringToFront();
        // Returning true lets the draw continue.
        return true;
    }
}
