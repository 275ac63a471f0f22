/*
 * Logs the Parse user out and runs the Parse UI logout helper for the fragment's activity. It then
 * clears the fragment's cached user and closes the account dialog.
 */
package com.brabevik.imanga;

import android.app.AlertDialog;
import android.view.View;

import com.parse.ParseUser;

// log out and dismiss the dialog
class LogoutClickListener implements View.OnClickListener {
    final AccountHeaderClickListener parent;
    final AlertDialog dialog;

    LogoutClickListener(AccountHeaderClickListener parent, AlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ParseUser.logOut();
        com.parse.ui.ParseLogoutHelper.onLoggedOut(parent.fragment.getActivity());
        parent.fragment.currentUser = null;
        dialog.dismiss();
    }
}
