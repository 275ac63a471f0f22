/*
 * Confirm callback of the storage tip dialog: it opens the storage chooser and then records that
 * the tip was shown.
 */
package com.brabevik.imore;

import android.content.SharedPreferences;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class SettingsStorageTipConfirmListener implements MaterialDialog.SingleButtonCallback {
    final Settings settings;
    final SharedPreferences preferences;

    SettingsStorageTipConfirmListener(Settings settings, SharedPreferences preferences) {
        this.settings = settings;
        this.preferences = preferences;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        settings.openStorageChooser();
        // commit writes the flag synchronously, so "choseStorageTipShown" is saved by the time the
        // call returns.
        preferences.edit().putBoolean("choseStorageTipShown", true).commit();
    }
}
