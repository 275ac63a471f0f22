// Plain stand-in for Unity Ads: set-up completes, every load gets "no fill", show shows nothing.

package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public class UnityAds {
    private static boolean initialized;

    public enum UnityAdsLoadError {
        NO_FILL
    }

    public enum UnityAdsInitializationError {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String gameId, boolean testMode) {
        initialized = true;
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        initialize(context, gameId, testMode);
        if (listener != null) listener.onInitializationComplete();
    }

    /**
     * Every load fails at once with NO_FILL in this stub, unlike Unity Ads, which fetches an ad.
     */
    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (listener != null) listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill");
    }

    public static void show(Activity activity, String placementId) {
    }
}
