package com.brabevik.imanga;

import android.content.DialogInterface;

class AccountDialogDismissListener implements DialogInterface.OnDismissListener {
    final AccountHeaderClickListener parent;

    AccountDialogDismissListener(AccountHeaderClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal of the account dialog, whether the user logged out or not.
        parent.fragment.refreshAccountInfo();
    }
}
