// Plain stand-in for SafeDK (AppLovin's ad-monitoring instrumentation): its WebView load report; nothing is reported.

package com.safedk.android.internal;

import android.webkit.WebView;

public class SafeDKWebAppInterface {
    public static void onWebViewLoad(String sdk, WebView webView, String urlOrData) {
    }
}
