// Plain stand-in for the AppLovin SDK: the interstitial factory.

package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }
}
