package com.brabevik.imanga;

/**
 * Positive callback that only closes the dialog.
 */
class DismissDialogCallback implements com.afollestad.materialdialogs.h.j {
    final DisplayHelper page;

    DismissDialogCallback(DisplayHelper p) {
        page = p;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog, com.afollestad.materialdialogs.c_2 which) {
        dialog.dismiss();
    }
}
