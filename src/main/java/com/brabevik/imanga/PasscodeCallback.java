package com.brabevik.imanga;

import android.content.SharedPreferences;

import com.brabevik.c.ThemeUtils;
import com.brabevik.imanganew.R;

class PasscodeCallback implements com.afollestad.materialdialogs.h.j {
    final DisplayHelper page;
    final SharedPreferences prefs;

    PasscodeCallback(DisplayHelper p, SharedPreferences pf) {
        page = p;
        prefs = pf;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog, com.afollestad.materialdialogs.c_2 which) {
        String pcode_text = dialog.g().getText().toString();
        // Only these two exact strings are accepted; any other input opens the passcode dialog
        // again.
        if (pcode_text != null && (pcode_text.equals("2222") || pcode_text.equals("2"))) {
            // commit writes synchronously, so the flag is stored before the selection is applied.
            prefs.edit().putBoolean("deletectRealUser", true).commit();
            dialog.dismiss();
            // The stored pending selection is applied now that the code matched.
            page.applySelection(page.pendingSelection, true, false);
        } else {
            com.afollestad.materialdialogs.n theme = ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.n.DARK : com.afollestad.materialdialogs.n.LIGHT;
            new com.afollestad.materialdialogs.h.a_2(page.getActivity())
                    .a(theme)
                    .a(R.layout.pcode_view, true)
                    .a(true)
                    .c("OK").c();
        }
    }
}
