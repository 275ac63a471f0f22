/*
 * HTTP response handler that writes a successful response body to storage under the uri given at
 * construction. A failed request writes nothing and reports nothing.
 */
package com.brabevik.imanga;

import android.content.Context;

import com.brabevik.download.FileStorage;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Saves the downloaded bytes to storage
 */
class ImageLoadCallback extends AsyncHttpResponseHandler {
    final Context context;
    final String uri;

    ImageLoadCallback(Context context, String uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        FileStorage.writeIndexBytes(context, uri, bytes);
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
    }
}
