/*
 * Opens the favorite at the position held in the clicked view's tag, passing false as the second
 * argument.
 */
package com.brabevik.imanga;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final FavoriteFragment.FavoriteAdapter adapter;

    ItemClickListener(FavoriteFragment.FavoriteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // A null or non-Integer tag throws here.
        int position = (Integer) view.getTag();
        adapter.fragment.openFavorite(position, false);
    }
}
