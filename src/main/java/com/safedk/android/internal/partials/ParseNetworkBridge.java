/*
 * Stands in for URLConnection and OkHttp calls made under the "com.parse" tag: each method
 * performs the real call, logs it, and reports the URL, headers or stream to CreativeInfoManager.
 * Input streams from an HttpURLConnection that come back as a MonitoredInputStream are recorded in
 * NetworkBridge.connectionStreams against their connection. For OkHttp, the shared
 * NetworkBridge.requestInfos map holds a RequestInfo keyed by System.identityHashCode.
 * okhttp3CallExecute stores that entry under the request, and okhttp3Response_body moves any entry
 * found under the response over to the response body.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.MonitoredInputStream;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ParseNetworkBridge {

    public static InputStream urlConnectionGetInputStream(java.net.URLConnection targetInstance) throws java.io.IOException {
        Logger.d("ParseNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/ParseNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");

        // The URL is read from the connection before the stream is opened, so it is available for
        // the log in the catch below.
        String url = targetInstance.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetInputStream : " + url);

        // Headers are read before the body stream.
        Map<String, List<String>> headers = targetInstance.getHeaderFields();

        java.io.InputStream ret = null;
        // Any failure, including an IOException for an error status, is logged and passed on to
        // the caller, as a plain getInputStream would.
        try {
            ret = targetInstance.getInputStream();
        } catch (Throwable t) {
            Logger.d("SafeDKNetwork", "Exception in urlConnectionGetInputStream : " + t.getMessage(), t);
            throw t;
        }
        // The caller gets the wrapped stream in place of the raw one, tagged with the URL and the
        // headers read earlier.
        ret = CreativeInfoManager.wrapInputStream("com.parse", url, ret, headers);

        // check if HttpURLConnection and safe stream
        if(targetInstance instanceof HttpURLConnection && ret instanceof MonitoredInputStream){
            Logger.d("SafeDKNetwork", "following HttpURLConnection:"+targetInstance+" and stream: "+ret);
            MonitoredInputStream safeStream = (MonitoredInputStream) ret;
            HttpURLConnection httpUrlConnection = (HttpURLConnection) targetInstance;
            NetworkBridge.connectionStreams.put(httpUrlConnection, safeStream);

            safeStream.setConnection(httpUrlConnection);
        }

        return ret;
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection targetInstance) throws IOException{
        Logger.d("ParseNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/ParseNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
        // The real stream is fetched first, so a failure here propagates with nothing logged or
        // wrapped.
        OutputStream re = targetInstance.getOutputStream();

        String url = targetInstance.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetOutputStream url="+url);
        re = CreativeInfoManager.wrapOutputStream("com.parse",url,re);

        return re;
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection targetInstance) throws IOException {
        Logger.d("ParseNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/ParseNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        int ret = targetInstance.getResponseCode();
        // only successful responses are reported
        if(ret >= 200 && ret < 300) {
            String url = targetInstance.getURL().toString();

            Logger.d("SafeDKNetwork", "httpUrlConnectionGetResponseCode url=" + url);

            CreativeInfoManager.wrapInputStream("com.parse", url, targetInstance.getInputStream(), targetInstance.getHeaderFields());
        }
        return ret;
    }

    // OkHTTP

    public static Response okhttp3CallExecute(Call targetInstance) throws IOException {
        Logger.d("ParseNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/ParseNetworkBridge;->okhttp3CallExecute(Lokhttp3/Call;)Lokhttp3/Response;");
        try {
            Request request = targetInstance.request();
            // The key follows this Request object by identity rather than by equals.
            int requestId = System.identityHashCode(request);

            String fullUrl = request.url().toString();

            NetworkBridge.RequestInfo info = NetworkBridge.requestInfos.get(requestId);
            // An entry already stored for this request keeps its data and only has its URL
            // refreshed; otherwise a new one is made for "com.parse".
            if (info == null) {
                info = new NetworkBridge.RequestInfo("com.parse", fullUrl);
            } else {
                info.setUrl(fullUrl);
            }

            NetworkBridge.requestInfos.put(requestId, info);
            Logger.d("SafeDKNetwork", "retrofitCall_execute request id:" + requestId + ", RequestInfo:" + info);
        } catch (Throwable t) {
            Logger.d("SafeDKNetwork", "retrofit|okhttp3 okhttp3.Call execute error " + t.getMessage());
        }

        // This call is kept outside the try, so the IOException from execute reaches the caller
        // unchanged.
        return targetInstance.execute();
    }

    public static ResponseBody okhttp3Response_body(Response targetInstance) {
        Logger.d("ParseNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/ParseNetworkBridge;->okhttp3Response_body(Lokhttp3/Response;)Lokhttp3/ResponseBody;");

        // The body is fetched before the bookkeeping, so it is returned even if tracking throws.
        ResponseBody ret = targetInstance.body();
        try {
            int responseId = System.identityHashCode(targetInstance);

            // The entry is removed rather than read, so nothing is left behind under the
            // response's key.
            NetworkBridge.RequestInfo info = NetworkBridge.requestInfos.remove(Integer.valueOf(responseId));

            Logger.d("SafeDKNetwork", "retrofitokhttp3Response_body response id " + responseId + ", info " + info);

            if (info != null) {
                // A null body has an identity hash of 0, so in that case the entry would be stored
                // under key 0.
                int responseBodyId = System.identityHashCode(ret);

                NetworkBridge.requestInfos.put(responseBodyId, info);
                Logger.d("SafeDKNetwork", "retrofitokhttp3Response_body, removing response Id:" + responseId + ", adding  responseBodyId:" + responseBodyId + ", RequestInfo:" + info);
            }
        } catch (Throwable t) {
            Logger.d("SafeDKNetwork", "retrofitokhttp3Response_body error " + t.getMessage());
        }
        return ret;
    }

}
