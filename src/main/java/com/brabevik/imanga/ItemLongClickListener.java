package com.brabevik.imanga;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final FavoriteFragment.FavoriteAdapter holder;

    ItemLongClickListener(FavoriteFragment.FavoriteAdapter holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Long press does nothing while searching and returns false so other handling may run.
        if (holder.fragment.searching) {
            return false;
        }
        if (!holder.fragment.editMode) {
            holder.fragment.toggleEditMode();
        }
        // Block clicks briefly so the long press is not also handled as a click
        holder.fragment.clickLocked = true;
        // Unlocks clicks after 800 ms.
        holder.fragment.recyclerView.postDelayed(new ResetLongPressTask(this), 800);
        return true;
    }
}
