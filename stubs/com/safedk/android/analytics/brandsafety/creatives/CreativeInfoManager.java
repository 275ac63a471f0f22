// Plain stand-in for SafeDK (AppLovin's ad-monitoring instrumentation): its creative tracking; streams are handed back unchanged and nothing is tracked.

package com.safedk.android.analytics.brandsafety.creatives;

import android.webkit.WebView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Each wrap method returns its own stream argument, and both hooks have empty bodies.
 */
public class CreativeInfoManager {
    public static InputStream wrapInputStream(String sdk, String url, InputStream in, Map<String, List<String>> headers) {
        return in;
    }

    public static OutputStream wrapOutputStream(String sdk, String url, OutputStream out) {
        return out;
    }

    public static FileOutputStream wrapFileOutputStream(String sdk, String path, FileOutputStream out) {
        return out;
    }

    public static void trackFileInputStream(String sdk, FileInputStream in, String path) {
    }

    public static void onWebViewLoadData(String baseUrl, String data, WebView webView, String sdk) {
    }
}
