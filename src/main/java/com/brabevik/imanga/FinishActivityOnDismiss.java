package com.brabevik.imanga;

// dismiss the dialog and finish the activity
class FinishActivityOnDismiss implements com.afollestad.materialdialogs.h.j {
    final ManhuaDetailAC activity;

    FinishActivityOnDismiss(ManhuaDetailAC activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h materialDialog, com.afollestad.materialdialogs.c_2 dialogAction) {
        // Runs for any dialog action: the dialog is dismissed first, then the activity finishes.
        materialDialog.dismiss();
        activity.finish();
    }
}
