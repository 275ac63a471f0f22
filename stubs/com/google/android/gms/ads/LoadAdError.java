// Plain stand-in for Google Mobile Ads (AdMob): the error handed to failed loads.

package com.google.android.gms.ads;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
