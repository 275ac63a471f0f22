// Plain stand-in for the AppLovin SDK: the ad service; every load gets "no fill".

package com.applovin.sdk;

public class AppLovinAdService {
    private static final int NO_FILL = 204;

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        if (listener != null) listener.failedToReceiveAd(NO_FILL);
    }
}
