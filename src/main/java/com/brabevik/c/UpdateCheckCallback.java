package com.brabevik.c;

import com.zhy.http.okhttp.callback.StringCallback;
import com.vector.update_app.a_2.a_3;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Adapter that passes both outcomes of the request straight to the caller's listener, unchanged.
 */
class UpdateCheckCallback extends StringCallback {
    final a_3 updateListener;

    UpdateCheckCallback(a_3 callBack) {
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
