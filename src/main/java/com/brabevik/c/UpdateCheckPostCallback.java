/*
 * Hands a post request's string body straight to the update library's Callback, and on failure
 * passes on what validateError builds from the exception and response.
 */
package com.brabevik.c;

import com.zhy.http.okhttp.callback.StringCallback;
import com.vector.update_app.HttpManager;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Same forwarding as UpdateCheckCallback, used only on the post() request path in UpdateHttpImpl.
 */
class UpdateCheckPostCallback extends StringCallback {
    final HttpManager.Callback updateListener;

    UpdateCheckPostCallback(HttpManager.Callback callBack) {
        super();
        this.updateListener = callBack;
    }

    @Override
    public void onError(Call call, Response response, Exception e, int id) {
        updateListener.onError(validateError(e, response));
    }

    @Override
    public void onResponse(String response, int id) {
        updateListener.onResponse(response);
    }
}
