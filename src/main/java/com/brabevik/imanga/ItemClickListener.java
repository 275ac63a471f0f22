package com.brabevik.imanga;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final FavoriteFragment.FavoriteAdapter holder;

    ItemClickListener(FavoriteFragment.FavoriteAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The view tag must hold the Integer position; any other tag throws here.
        int position = (Integer) view.getTag();
        holder.fragment.openFavorite(position, false);
    }
}
