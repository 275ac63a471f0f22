package com.brabevik.imanga;

// dismiss and finish
class DismissFinishCallback implements com.afollestad.materialdialogs.h.j {
    final SearchAc activity;

    DismissFinishCallback(SearchAc activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h materialDialog, com.afollestad.materialdialogs.c_2 dialogAction) {
        // Runs for any dialog action: the dialog closes, then the search activity finishes.
        materialDialog.dismiss();
        activity.finish();
    }
}
