// Plain stand-in for Google Mobile Ads (AdMob): the set-up status.

package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
