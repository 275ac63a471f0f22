/*
 * Button callback that closes its dialog and then finishes the detail activity, so the button
 * takes the user off the detail screen.
 */
package com.brabevik.imanga;

// dismiss the dialog and finish the activity
class FinishActivityOnDismiss implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final ManhuaDetailAC activity;

    FinishActivityOnDismiss(ManhuaDetailAC activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        materialDialog.dismiss();
        activity.finish();
    }
}
