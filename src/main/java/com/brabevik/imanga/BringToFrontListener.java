package com.brabevik.imanga;

import android.view.View;
import android.view.ViewGroup;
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
        // Only a view not yet in front is raised: bringToFront asks for a new layout, and doing that
        // on every draw never lets the screen settle.
        ViewGroup parent = (ViewGroup) page.refreshLayout.getParent();
        if (anchorView.getTop() - page.refreshLayout.getTop() + anchorView.getHeight() > 0) {
            if (parent.indexOfChild(page.refreshLayout) < parent.indexOfChild(page.searchView))
                page.refreshLayout.bringToFront();
        } else {
            if (parent.indexOfChild(page.searchView) < parent.indexOfChild(page.refreshLayout))
                page.searchView.bringToFront();
        }
        // The fast scroller is raised last so it stays above whichever view won.
        if (page.fastScroller != null && parent.indexOfChild(page.fastScroller) != parent.getChildCount() - 1)
            page.fastScroller.bringToFront();
        // Returning true lets the draw continue.
        return true;
    }
}
