/*
 * Receives AppLovin's SDK-initialized callback for the entrance activity; the handler keeps the
 * activity reference and does nothing with the configuration.
 */
package com.brabevik.imanga;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    final EntranceAC activity;

    AppLovinInitListener(EntranceAC activity) {
        this.activity = activity;
    }

    @Override
    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
    }
}
