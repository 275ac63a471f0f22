/*
 * First step of the IP country lookup. A non-empty body is taken as the IP text and sent to the
 * lookup service. Its reply goes to an IpInfoHandler, which is given this handler for its context.
 * Failures and empty bodies end the chain.
 */
package com.brabevik.imanga;

import android.content.Context;
import android.text.TextUtils;

import com.brabevik.c.HttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class IpLookupHandler extends BaseJsonHttpResponseHandler {
    final Context context;

    IpLookupHandler(Context context) {
        this.context = context;
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        return null;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        if (!TextUtils.isEmpty(rawJsonResponse)) {
            // The raw body is appended unchanged as the ip query value.
            HttpClient.requestAsync("http://ip.taobao.com/service/getIpInfo.php?ip=" + rawJsonResponse,
                    new IpInfoHandler(this));
        }
    }
}
