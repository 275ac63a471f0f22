/*
 * Input callback that does nothing with text entered in a dialog.
 */
package com.brabevik.imanga;

class EmptyInputCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {
    final DisplayHelper page;

    EmptyInputCallback(DisplayHelper p) {
        page = p;
    }

    @Override
    public void onInput(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {

    }
}
