package com.brabevik.imanga;

import android.content.DialogInterface;

class LoginDialogDismissListener implements DialogInterface.OnDismissListener {
    final AccountHeaderClickListener parent;

    LoginDialogDismissListener(AccountHeaderClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether login succeeded or was cancelled.
        parent.fragment.refreshAccountInfo();
    }
}
