// Stand-in for the OkHttpUtils variant (com.zhy.http.okhttp.OkHttpUtils) the update checker uses:
// get()/post() builders whose calls run on okhttp3, with callbacks delivered on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.RequestBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client;
    private static Handler delivery;

    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    /** A form post. */
    public static RequestBuilder post() {
        return new RequestBuilder("POST");
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }
}
