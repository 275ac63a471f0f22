/*
 * Button callback that closes its dialog and then finishes the search activity, so the button
 * takes the user off that screen.
 */
package com.brabevik.imanga;

// dismiss and finish
class DismissFinishCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final SearchAc activity;

    DismissFinishCallback(SearchAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        materialDialog.dismiss();
        activity.finish();
    }
}
