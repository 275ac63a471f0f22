/*
 * Checks the text typed into a material dialog against a fixed code. A match stores a preference
 * flag and closes the dialog. Any other entry opens a separate dialog.
 */
package com.brabevik.imanga;

import android.content.SharedPreferences;

import com.brabevik.c.ThemeUtils;

// code matching callback
class DetailPasscodeCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final ManhuaDetailAC activity;
    final SharedPreferences preferences;

    DetailPasscodeCallback(ManhuaDetailAC activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        String v = materialDialog.getInputEditText().getText().toString();
        if (v != null && v.equals("222")) {
            // commit writes the flag synchronously, before the dialog is closed.
            preferences.edit().putBoolean("deletectRealUser", true).commit();
            materialDialog.dismiss();
        } else {
            // On a wrong entry, a cancelable dialog with a single OK button opens, dark or light
            // to match the active theme.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(activity)
                    .theme((ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK
                            : com.afollestad.materialdialogs.Theme.LIGHT))
                    .title("222").cancelable(true).positiveText("OK").show();
        }
    }
}
