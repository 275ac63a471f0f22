package com.brabevik.imanga;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.brabevik.download.CloudSync;
import com.parse.ParseUser;
import com.safedk.android.utils.Logger;

class UploadDataCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final SettingsItemClickListener listener;

    UploadDataCallback(SettingsItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        // Not logged in: opens login with request code 13 (restore asks with 12), so the upload
        // runs once the login is done.
        if (ParseUser.getCurrentUser() == null) { //user not login
            com.parse.ui.ParseLoginBuilder builder = new com.parse.ui.ParseLoginBuilder(listener.fragment.getActivity());
            startForResult(listener.fragment.getActivity(), builder.build(), 13);
        } else {
            CloudSync.syncAll();
        }
    }

    // logs the call and starts the activity for a result if there is an intent
    public static void startForResult(FragmentActivity activity, Intent intent, int requestCode) {
        // A null intent is logged but nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
