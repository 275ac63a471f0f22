/*
 * Listener handed to AdMob initialization for the entrance activity; it keeps that activity, but
 * its completion callback takes no action on the reported status.
 */
package com.brabevik.imanga;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdMobInitListener implements OnInitializationCompleteListener {
    final EntranceAC activity;

    AdMobInitListener(EntranceAC activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
