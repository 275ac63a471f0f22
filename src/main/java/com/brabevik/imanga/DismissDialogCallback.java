/*
 * Button callback that only closes the dialog it belongs to; nothing else happens.
 */
package com.brabevik.imanga;

class DismissDialogCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final DisplayHelper page;

    DismissDialogCallback(DisplayHelper p) {
        page = p;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        dialog.dismiss();
    }
}
