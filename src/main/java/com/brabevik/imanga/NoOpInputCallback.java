/*
 * Input callback for a dialog on the detail screen that does nothing with the typed text.
 */
package com.brabevik.imanga;

// no operation
class NoOpInputCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {
    final ManhuaDetailAC activity;

    NoOpInputCallback(ManhuaDetailAC activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(com.afollestad.materialdialogs.MaterialDialog materialDialog, CharSequence charSequence) {

    }
}
