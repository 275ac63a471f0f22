// Plain stand-in for Google Mobile Ads (AdMob): SDK set-up; it completes at once.

package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
