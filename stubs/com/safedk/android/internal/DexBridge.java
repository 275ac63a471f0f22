// Plain stand-in for SafeDK (AppLovin's ad-monitoring instrumentation): the hook run when the application is created; nothing to set up.

package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
