/*
 * Input callback for a dialog on the search screen that takes no action as the user types.
 */
package com.brabevik.imanga;

// No operation callback
class SearchInputCallback implements com.afollestad.materialdialogs.MaterialDialog.InputCallback {
    final SearchAc activity;

    SearchInputCallback(SearchAc activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(com.afollestad.materialdialogs.MaterialDialog materialDialog, CharSequence charSequence) {

    }
}
