// Plain stand-in for AppLovin MAX: an interstitial that loads nothing and never becomes ready (no callback:
// the caller retries every failed load, so a failure would only start an endless retry loop).

package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
    }

    public void setListener(MaxAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
