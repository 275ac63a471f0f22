package com.brabevik.imanga;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.brabevik.imanganew.R;

/**
 * The drawer's account header: signed out it opens the login screen (request 11); signed in it shows
 * the user in a dialog with a log-out button, and the header is refreshed when the dialog closes.
 */
class AccountHeaderClickListener implements View.OnClickListener {
    final NavigationDrawerFragment fragment;

    AccountHeaderClickListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.currentUser == null) {
            new LaunchParseLoginRunnable((EntranceAC) fragment.getActivity()).run();
            return;
        }
        Button logout = new Button(fragment.getActivity());
        logout.setText(R.string.log_out);
        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                .setTitle(fragment.currentUser.getUsername())
                .setView(logout)
                .create();
        logout.setOnClickListener(new LogoutClickListener(this, dialog));
        dialog.setOnDismissListener(new AccountDialogDismissListener(this));
        dialog.show();
    }
}
