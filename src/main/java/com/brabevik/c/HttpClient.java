/*
 * Holds lazily built shared HTTP clients and a URLConnection helper for fetching from the app's
 * server. The asynchronous client sends a Referer of the server URL and allows long waits, while
 * the synchronous client has shorter limits and no Referer. Each getter builds its client on first
 * use and returns that same instance afterwards, and the request helpers go through the
 * asynchronous getter.
 */
package com.brabevik.c;

import android.content.Context;

import com.brabevik.imanga.SharedApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class HttpClient {
    public static AsyncHttpClient asyncClient;
    static cz.msebera.android.httpclient.client.HttpClient legacyClient = new DefaultHttpClient();

    public static SyncHttpClient syncClient;

    public static AsyncHttpClient getAsyncClient() {
        if (asyncClient == null) {
            asyncClient = new AsyncHttpClient() {
                // The library hands every request the client's one context. Requests that run side
                // by side would read each other's connection from it, so each gets its own context
                // over the shared one.
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
                }
            };
            asyncClient.addHeader("Referer", SharedApplication.getServerUrl());
            // Up to 5 retries and 120,000 ms timeouts, with at most 3 connections at once.
            asyncClient.setMaxRetriesAndTimeout(5, 120000);
            asyncClient.setMaxConnections(3);
            asyncClient.setTimeout(120000);
        }
        return asyncClient;
    }

    public static SyncHttpClient getSyncClient() {
        if (syncClient == null) {
            syncClient = new SyncHttpClient() {
                // Each page request gets its own context, as in getAsyncClient.
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
                }
            };
            // Shorter limits for blocking calls: 3 retries and 30,000 ms timeouts.
            syncClient.setMaxRetriesAndTimeout(3, 30000);
            syncClient.setTimeout(30000);
        }
        return syncClient;
    }

    /**
     * Runs on the shared asynchronous client, so its retry, timeout and Referer settings apply.
     */
    public static void getJson(String url, BaseJsonHttpResponseHandler<String> responseHandler) {
        getAsyncClient().get(url, responseHandler);
    }

    public static void requestAsync(String urlString, AsyncHttpResponseHandler handler) {
        AsyncHttpClient asyncClient = getAsyncClient();
        // A null URL sends nothing and the handler is never called, though the client is still
        // built.
        if (urlString != null) {
            asyncClient.get(urlString, handler);
        }
    }

    /**
     * Opens a connection with the Referer header; any IOException, a malformed URL included,
     * yields null, and the caller must close a returned stream.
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
