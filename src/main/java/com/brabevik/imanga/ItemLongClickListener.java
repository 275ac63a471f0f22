package com.brabevik.imanga;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final FavoriteFragment.FavoriteAdapter adapter;

    ItemLongClickListener(FavoriteFragment.FavoriteAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        // Long press does nothing while searching and returns false so other handling may run.
        if (adapter.fragment.searching) {
            return false;
        }
        if (!adapter.fragment.editMode) {
            adapter.fragment.toggleEditMode();
        }
        // Block clicks briefly so the long press is not also handled as a click
        adapter.fragment.clickLocked = true;
        // Unlocks clicks after 800 ms.
        adapter.fragment.recyclerView.postDelayed(new ResetLongPressTask(this), 800);
        return true;
    }
}
