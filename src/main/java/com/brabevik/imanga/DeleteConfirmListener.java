/*
 * Dialog button callback that closes the dialog, removes the given saved book from the favorites
 * and makes the fragment's adapter redraw.
 */
package com.brabevik.imanga;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabevik.download.FavoriteManager;
import com.brabevik.download.SavedItem;

class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
    final FavoriteFragment holder;
    final SavedItem book;


    DeleteConfirmListener(FavoriteFragment holder, SavedItem book) {
        this.holder = holder;
        this.book = book;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        FavoriteManager.removeItem(book);
        // Called after the removal so the redrawn list no longer shows the book.
        holder.adapter.notifyDataSetChanged();
    }
}
