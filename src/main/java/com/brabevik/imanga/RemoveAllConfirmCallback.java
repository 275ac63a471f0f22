package com.brabevik.imanga;

import com.brabevik.download.FavoriteManager;

class RemoveAllConfirmCallback implements com.afollestad.materialdialogs.h.j {
    final FavoriteActionCallback parent;

    RemoveAllConfirmCallback(FavoriteActionCallback p) {
        parent = p;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog, com.afollestad.materialdialogs.c_2 which) {
        dialog.dismiss();
        // Stored favorites are cleared before the in-memory list, then the list is redrawn empty.
        FavoriteManager.clear();
        parent.page.adapter.items.clear();
        parent.page.adapter.notifyDataSetChanged();
    }
}
