// Plain stand-in for Facebook Audience Network ads: SDK set-up; nothing to set up.

package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
