// Plain stand-in for MoPub ads: SDK set-up; it completes at once.

package com.mopub.common;

import android.content.Context;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        if (listener != null) listener.onInitializationFinished();
    }
}
