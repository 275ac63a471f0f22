// Plain stand-in for SafeDK (AppLovin's ad-monitoring instrumentation): the bridge that shows an interstitial; it hands the call on to the ad.

package com.safedk.android.internal.special;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class SpecialsBridge {
    public static void interstitialAdShow(InterstitialAd ad, Activity activity) {
        ad.show(activity);
    }
}
