/*
 * Opens the ManhuaSSManagerAC screen from the entrance activity with a fade-and-scale entry,
 * applied right after the start call so it affects that transition.
 */
package com.brabevik.imanga;

import android.content.Intent;

import com.brabevik.imanganew.R;
import com.brabevik.imore.ManhuaSSManagerAC;
import com.safedk.android.utils.Logger;

class OpenSsManagerRunnable implements Runnable {
    final EntranceAC activity;

    OpenSsManagerRunnable(EntranceAC activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        startActivityChecked(activity, new Intent(activity, ManhuaSSManagerAC.class));
        activity.overridePendingTransition(R.anim.fade_scale_in, R.anim.ifade_out);
    }

    /**
     * Logs a debug line before starting; a null intent is skipped and nothing opens.
     */
    public static void startActivityChecked(EntranceAC activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/imanga/EntranceAC;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
