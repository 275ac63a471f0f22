/*
 * SDK initialization listener that writes a debug log line when initialization finishes.
 */
package com.brabevik.imanga;

import android.util.Log;

import com.mopub.common.SdkInitializationListener;

class MopubInitListener implements SdkInitializationListener {
    final EntranceAC activity;

    MopubInitListener(EntranceAC activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationFinished() {
        Log.d("mopub initialed", "mopub initialed");
    }
}
