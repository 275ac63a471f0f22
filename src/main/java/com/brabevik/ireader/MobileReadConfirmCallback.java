/*
 * Handles the confirm button of the mobile-data prompt. It stores allowReadInMobile as true in the
 * default shared preferences, then starts the download that was held back.
 */
package com.brabevik.ireader;

import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

class MobileReadConfirmCallback implements MaterialDialog.SingleButtonCallback {
    final ManhuaGestureImageRL view;
    final String[] urls;

    MobileReadConfirmCallback(ManhuaGestureImageRL manhuaGestureImageRL, String[] strArr) {
        this.view = manhuaGestureImageRL;
        this.urls = strArr;
    }

    public void onClick(MaterialDialog dialog, DialogAction which) {
        PreferenceManager.getDefaultSharedPreferences(this.view.context).edit().putBoolean("allowReadInMobile", true).commit();
        // urls must hold at least three entries, which are passed in order as the three
        // downloadImage arguments.
        this.view.downloadImage(this.urls[0], this.urls[1], this.urls[2]);
    }
}
