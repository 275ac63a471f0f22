/*
 * Checks the code typed into a dialog. A matching code stores a preference flag, closes the dialog
 * and applies the helper's pending selection. Any other input, including empty input, opens a
 * second dialog with the pcode_view layout.
 */
package com.brabevik.imanga;

import android.content.SharedPreferences;

import com.brabevik.c.ThemeUtils;
import com.brabevik.imanganew.R;

class PasscodeCallback implements com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    final DisplayHelper page;
    final SharedPreferences prefs;

    PasscodeCallback(DisplayHelper p, SharedPreferences pf) {
        page = p;
        prefs = pf;
    }

    @Override
    public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
        String pcode_text = dialog.getInputEditText().getText().toString();
        if (pcode_text != null && (pcode_text.equals("2222") || pcode_text.equals("2"))) {
            // commit writes the flag synchronously, before the selection is applied.
            prefs.edit().putBoolean("deletectRealUser", true).commit();
            dialog.dismiss();
            // The selection applied is the one held in the helper's pendingSelection.
            page.applySelection(page.pendingSelection, true, false);
        } else {
            // The dialog theme follows the app's dark-theme setting.
            com.afollestad.materialdialogs.Theme theme = ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.Theme.DARK : com.afollestad.materialdialogs.Theme.LIGHT;
            new com.afollestad.materialdialogs.MaterialDialog.Builder(page.getActivity())
                    .theme(theme)
                    .customView(R.layout.pcode_view, true)
                    .cancelable(true)
                    .positiveText("OK").show();
        }
    }
}
