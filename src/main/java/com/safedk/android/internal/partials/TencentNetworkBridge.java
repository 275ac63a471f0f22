/*
 * Stands in for URLConnection and WebView loads under the "com.tencent" tag. Each method logs the
 * call, reports the URL or the page data to the monitoring classes, and then performs the real
 * call, so reporting comes first. Monitored input streams of an HttpURLConnection are recorded in
 * the shared NetworkBridge.connectionStreams map.
 */
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.MonitoredInputStream;
import com.safedk.android.internal.SafeDKWebAppInterface;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class TencentNetworkBridge {

    /**
     * Same flow as the Parse version, tagged "com.tencent". A failed getInputStream is logged
     * and thrown on to the caller.
     */
    public static InputStream urlConnectionGetInputStream(URLConnection targetInstance) throws IOException {
        Logger.d("TencentNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TencentNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");

        String url = targetInstance.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetInputStream : " + url);

        // Headers are read before the body stream and passed along with it to wrapInputStream.
        Map<String, List<String>> headers = targetInstance.getHeaderFields();

        java.io.InputStream ret = null;
        try {
            ret = targetInstance.getInputStream();
        } catch (Throwable t) {
            Logger.d("SafeDKNetwork", "Exception in urlConnectionGetInputStream : " + t.getMessage(), t);
            throw t;
        }
        ret = CreativeInfoManager.wrapInputStream("com.tencent", url, ret, headers);

        // check if HttpURLConnection and safe stream
        if (targetInstance instanceof HttpURLConnection && ret instanceof MonitoredInputStream) {
            Logger.d("SafeDKNetwork", "following HttpURLConnection:" + targetInstance + " and stream: " + ret);
            MonitoredInputStream safeStream = (MonitoredInputStream) ret;
            HttpURLConnection httpUrlConnection = (HttpURLConnection) targetInstance;
            NetworkBridge.connectionStreams.put(httpUrlConnection, safeStream);

            safeStream.setConnection(httpUrlConnection);
        }

        return ret;
    }

    public static void webviewLoadUrl(WebView targetInstance, String url){
        Logger.d("TencentNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TencentNetworkBridge;->webviewLoadUrl(Landroid/webkit/WebView;Ljava/lang/String;)V");
        Logger.d("SafeDKNetwork", "webviewLoadUrl. url: " + url + ", WebView address : " + targetInstance.toString());
        // The request is logged and reported before loadUrl is called, so these calls run before
        // the WebView is asked to load anything.
        NetworkBridge.logWebviewLoadURLRequest("com.tencent",targetInstance,url);

        SafeDKWebAppInterface.onWebViewLoad("com.tencent", targetInstance, url);

        // The real load runs last; if a reporting call above throws, it is never reached.
        targetInstance.loadUrl(url);
    }

    public static void webviewLoadDataWithBaseURL(WebView targetInstance, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        Logger.d("TencentNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/TencentNetworkBridge;->webviewLoadDataWithBaseURL(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        Logger.d("SafeDKNetwork", "webviewLoadDataWithBaseURL: " + baseUrl + ", WebView address : " + targetInstance.toString());

        // Receives the base URL and the raw data string along with the WebView.
        CreativeInfoManager.onWebViewLoadData(baseUrl, data, targetInstance, "com.tencent");

        // Unlike in webviewLoadUrl, the data string rather than a URL is passed to onWebViewLoad.
        SafeDKWebAppInterface.onWebViewLoad("com.tencent", targetInstance, data);

        // mimeType, encoding and historyUrl are used only here and are passed on unchanged.
        targetInstance.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

}
