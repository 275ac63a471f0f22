// Plain stand-in for SafeDK (AppLovin's ad-monitoring instrumentation): the shared network bookkeeping of its partials (request infos, monitored connections).

package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.internal.MonitoredInputStream;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This stub never fills either shared map; RequestInfo only keeps an SDK name and a settable URL.
 */
public class NetworkBridge {
    public static final Map<HttpURLConnection, MonitoredInputStream> connectionStreams = new ConcurrentHashMap<>();
    public static final Map<Integer, RequestInfo> requestInfos = new ConcurrentHashMap<>();

    public static void logWebviewLoadURLRequest(String sdk, WebView webView, String url) {
    }

    public static class RequestInfo {
        private final String sdk;
        private String url;

        public RequestInfo(String sdk, String url) {
            this.sdk = sdk;
            this.url = url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return sdk + " " + url;
        }
    }
}
