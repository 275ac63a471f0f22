/*
 * Confirm action for restoring data. A signed-out user is sent to the Parse login screen with
 * request code 12. A signed-in user starts a remote fetch through CloudSync.
 */
package com.brabevik.imanga;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.brabevik.download.CloudSync;
import com.parse.ParseUser;
import com.safedk.android.utils.Logger;

// perform restore data
class RestoreDataCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final SettingsItemClickListener listener;

    RestoreDataCallback(SettingsItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        if (ParseUser.getCurrentUser() == null) { //user not login
            com.parse.ui.ParseLoginBuilder builder = new com.parse.ui.ParseLoginBuilder(listener.fragment.getActivity());
            // The login result is delivered to the hosting activity's onActivityResult under
            // request code 12.
            startForResult(listener.fragment.getActivity(), builder.build(), 12);
        } else {
            CloudSync.fetchRemote(true);
        }
    }

    // logs the call and starts the activity for a result if there is an intent
    public static void startForResult(FragmentActivity activity, Intent intent, int requestCode) {
        // The debug log line is written before the null check, so it appears even when nothing is
        // started. A null intent is ignored rather than causing an error.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
