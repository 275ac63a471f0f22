package com.brabevik.imanga;

import android.content.SharedPreferences;

import com.brabevik.c.ThemeUtils;

// code matching callback
class DeleteCodeCallback implements com.afollestad.materialdialogs.h.j {
    final ManhuaDetailAC activity;
    final SharedPreferences preferences;

    DeleteCodeCallback(ManhuaDetailAC activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void a(com.afollestad.materialdialogs.h materialDialog, com.afollestad.materialdialogs.c_2 dialogAction) {
        String v = materialDialog.g().getText().toString();
        // Only an exact match of the fixed code sets the flag; any other text, including empty
        // text, leaves it unset.
        if (v != null && v.equals("222")) {
            // commit() writes synchronously, so the flag is stored before the dialog closes.
            preferences.edit().putBoolean("deletectRealUser", true).commit();
            materialDialog.dismiss();
        } else {
            // A wrong code opens a new dialog instead of closing this one.
            new com.afollestad.materialdialogs.h.a_2(activity)
                    .a((ThemeUtils.isDarkThemeActive() ? com.afollestad.materialdialogs.n.DARK
                            : com.afollestad.materialdialogs.n.LIGHT))
                    .a("222").a(true).c("OK").c();
        }
    }
}
