// Plain stand-in for Google Mobile Ads (AdMob): banner sizes.

package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
