/*
 * Opens the Parse login screen from the entrance activity, started for a result under request code
 * 11 so the activity can tell that reply apart.
 */
package com.brabevik.imanga;

import android.content.Intent;

import com.parse.ui.ParseLoginBuilder;
import com.safedk.android.utils.Logger;

class LaunchParseLoginRunnable implements Runnable {
    final EntranceAC activity;

    LaunchParseLoginRunnable(EntranceAC activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ParseLoginBuilder builder = new ParseLoginBuilder(activity);
        startActivityForResultChecked(activity, builder.build(), 11);
    }

    /**
     * Logs a debug line, then starts the intent for a result; a null intent returns without
     * starting.
     */
    public static void startActivityForResultChecked(EntranceAC activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/imanga/EntranceAC;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
