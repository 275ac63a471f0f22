/*
 * Positive button of the remove-all dialog: it closes the dialog, clears the stored favorites and
 * then the grid's list, and redraws the grid.
 */
package com.brabevik.imanga;

import com.brabevik.download.FavoriteManager;

class RemoveAllConfirmCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final FavoriteActionCallback parent;

    RemoveAllConfirmCallback(FavoriteActionCallback p) {
        parent = p;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        dialog.dismiss();
        FavoriteManager.clear();
        parent.page.adapter.mangaList.clear();
        parent.page.adapter.notifyDataSetChanged();
    }
}
