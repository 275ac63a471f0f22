/*
 * Ends search mode when the search box loses focus with an empty query.
 */
package com.brabevik.imanga;

import com.arlib.floatingsearchview.FloatingSearchView;

class SearchFocusListener implements FloatingSearchView.OnFocusChangeListener {
    final FavoriteFragment fragment;

    SearchFocusListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusCleared() {
        // A non-empty query keeps the filtered adapter; an empty or null one restores the full
        // list through setupAdapter.
        if (fragment.searchView.getQuery() == null || fragment.searchView.getQuery().length() == 0) {
            fragment.setupAdapter();
        }
    }

    @Override
    public void onFocus() {

    }
}
