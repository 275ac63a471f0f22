package com.brabevik.c;

import com.brabevik.imanga.SharedApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

public class HttpClient {
    public static AsyncHttpClient asyncClient;
    static cz.msebera.android.httpclient.client.HttpClient legacyClient = new DefaultHttpClient();

    public static SyncHttpClient syncClient;

    /**
     * Built once on first use with the server URL as Referer, 5 retries, at most 3 connections and
     * 120 s timeouts.
     */
    public static AsyncHttpClient getAsyncClient() {
        if (asyncClient == null) {
            asyncClient = new AsyncHttpClient();
            asyncClient.addHeader("Referer", SharedApplication.getServerUrl());
            asyncClient.setMaxRetriesAndTimeout(5, 120000);
            asyncClient.setMaxConnections(3);
            asyncClient.setTimeout(120000);
        }
        return asyncClient;
    }

    /**
     * Built once with 3 retries and 30 s timeouts, and no Referer header.
     */
    public static SyncHttpClient getSyncClient() {
        if (syncClient == null) {
            syncClient = new SyncHttpClient();
            syncClient.setMaxRetriesAndTimeout(3, 30000);
            syncClient.setTimeout(30000);
        }
        return syncClient;
    }

    public static void getJson(String url, BaseJsonHttpResponseHandler<String> responseHandler) {
        AsyncHttpClient asyncClient = getAsyncClient();
        asyncClient.get(url, responseHandler);
    }

    public static void requestAsync(String urlString, AsyncHttpResponseHandler handler) {
        AsyncHttpClient asyncClient = getAsyncClient();
        // A null URL is ignored, and the handler then gets no callback.
        if (urlString != null) {
            asyncClient.get(urlString, handler);
        }
    }

    /**
     * Returns null if the URL is malformed or the connection fails; the caller owns and closes the
     * stream.
     */
    public static InputStream openStream(String query) {
        URL url;
        InputStream is = null;
        try {
            url = new URL(query);
            URLConnection conn = url.openConnection();
            conn.setRequestProperty("Referer", SharedApplication.getServerUrl());
            conn.connect();
            is = conn.getInputStream();
        } catch (IOException ex) {

        }
        return is;
    }
}
