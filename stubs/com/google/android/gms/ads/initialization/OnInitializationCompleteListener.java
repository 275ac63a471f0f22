// Plain stand-in for Google Mobile Ads (AdMob): the set-up listener.

package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
