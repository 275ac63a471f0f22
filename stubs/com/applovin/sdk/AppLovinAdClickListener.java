// Plain stand-in for the AppLovin SDK: the click listener.

package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
