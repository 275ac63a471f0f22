package com.brabevik.c;

import com.zhy.http.okhttp.callback.StringCallback;
import com.vector.update_app.a_2.a_3;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Same forwarding as UpdateCheckCallback, used only on the post() request path in UpdateHttpImpl.
 */
class UpdateCheckPostCallback extends StringCallback {
    final a_3 updateListener;

    UpdateCheckPostCallback(a_3 callBack) {
        super();
        this.updateListener = callBack;
    }

    @Override
    public void onError(Call call, Response response, Exception e, int id) {
        updateListener.b(validateError(e, response));
    }

    @Override
    public void onResponse(String response, int id) {
        updateListener.a(response);
    }
}
