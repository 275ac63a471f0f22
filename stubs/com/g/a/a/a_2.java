// Stand-in for the OkHttpUtils variant (com.zhy.http.okhttp.OkHttpUtils) the update checker uses:
// get()/post() builders whose calls run on okhttp3, with callbacks delivered on the main thread.
package com.g.a.a;

import android.os.Handler;
import android.os.Looper;

import com.g.a.a.a.RequestBuilder;

import okhttp3.OkHttpClient;

public class a_2 {
    private static OkHttpClient client;
    private static Handler delivery;

    /** get() */
    public static RequestBuilder b() {
        return new RequestBuilder("GET");
    }

    /** post() (form) */
    public static RequestBuilder c() {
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
