/*
 * Applies the page-turn animation picked in a dialog by passing the item index and true to
 * applyPageAnim, closes the dialog and stores the index under page_anim_type.
 */
package com.brabevik.ireader;

import android.content.DialogInterface;

class PageAnimDialogListener implements DialogInterface.OnClickListener {
    final MangaReader reader;

    PageAnimDialogListener(MangaReader reader) {
        this.reader = reader;


    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        reader.applyPageAnim(which, true);
        dialog.dismiss();
        reader.prefs.edit().putInt("page_anim_type", which).commit();
    }
}
