/*
 * Checks the text typed into a material dialog against two fixed codes. A match stores a
 * preference flag and closes the dialog. Otherwise a themed dialog with a custom layout opens.
 */
package com.brabevik.imanga;

import android.content.SharedPreferences;

import com.brabevik.imanganew.R;
import com.brabevik.c.ThemeUtils;

// pcode input callback
class PcodeDialogCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final SearchAc activity;
    final SharedPreferences preferences;

    PcodeDialogCallback(SearchAc activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog materialDialog, com.afollestad.materialdialogs.DialogAction dialogAction) {
        String v = materialDialog.getInputEditText().getText().toString();
        // The comparison is exact with no trimming, so an entry with spaces around it fails.
        if (v != null && (v.equals("2222") || v.equals("2"))) {
            preferences.edit().putBoolean("deletectRealUser", true).commit();
            materialDialog.dismiss();
        } else {
            // The second customView argument wraps the pcode_view layout in a scroll view. The
            // dialog is cancelable and has a single OK button.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(activity)
                    .theme((ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK
                            : com.afollestad.materialdialogs.Theme.LIGHT))
                    .customView(R.layout.pcode_view, true).cancelable(true).positiveText("OK").show();
        }
    }
}
