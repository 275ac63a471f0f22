/*
 * Listener for Unity Ads initialization tied to the entrance activity; both the success and the
 * failure callbacks, including the error and message, take no action.
 */
package com.brabevik.imanga;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

class UnityAdsInitListener implements IUnityAdsInitializationListener {
    final EntranceAC activity;

    UnityAdsInitListener(EntranceAC activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete() {
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
    }
}
