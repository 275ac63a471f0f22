// Stand-in for OkGo 3 (com.lzy.okgo.OkGo): the global settings and get(url); requests run on okhttp3.
package com.c.a;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.c.a.b.b_2;

import okhttp3.OkHttpClient;

public class a_2 {
    private static a_2 instance;

    private Application context;
    private OkHttpClient client;
    private b_2 cacheMode = b_2.NO_CACHE;
    private long cacheTime = -1L;
    private int retryCount;
    private Handler delivery;

    /** getInstance */
    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** get(url) */
    public static <T> com.c.a.k.a_2<T> a(String url) {
        return new com.c.a.k.a_2<T>(url);
    }

    /** init */
    public a_2 a(Application app) {
        context = app;
        return this;
    }

    /** setOkHttpClient */
    public a_2 a(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return this;
    }

    /** setCacheMode */
    public a_2 a(b_2 mode) {
        cacheMode = mode;
        return this;
    }

    /** setCacheTime */
    public a_2 a(long time) {
        cacheTime = time;
        return this;
    }

    /** setRetryCount */
    public a_2 a(int count) {
        retryCount = count;
        return this;
    }

    public Application getContext() {
        return context;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public b_2 getCacheMode() {
        return cacheMode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Callbacks are delivered on the main thread. */
    public synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }
}
