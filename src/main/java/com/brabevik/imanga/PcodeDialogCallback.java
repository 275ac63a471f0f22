package com.brabevik.imanga;

import android.content.SharedPreferences;

import com.brabevik.imanganew.R;
import com.brabevik.c.ThemeUtils;

// pcode input callback
class PcodeDialogCallback implements com.afollestad.materialdialogs.h.j {
    final SearchAc activity;
    final SharedPreferences preferences;

    PcodeDialogCallback(SearchAc activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h materialDialog, com.afollestad.materialdialogs.c_2 dialogAction) {
        String v = materialDialog.g().getText().toString();
        // Two fixed codes are accepted by exact match only. Any other text, including empty text,
        // opens a new dialog with the code layout.
        if (v != null && (v.equals("2222") || v.equals("2"))) {
            // This is the same preference key the detail screen's code dialog sets. commit()
            // writes synchronously.
            preferences.edit().putBoolean("deletectRealUser", true).commit();
            materialDialog.dismiss();
        } else {
            new com.afollestad.materialdialogs.h.a_2(activity)
                    .a((ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.n.DARK
                            : com.afollestad.materialdialogs.n.LIGHT))
                    .a(R.layout.pcode_view, true).a(true).c("OK").c();
        }
    }
}
