package com.brabevik.c;

import com.g.a.a.b.f;
import com.vector.update_app.a_2.a_3;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Same forwarding as UpdateCheckCallback, used only for the POST update check in UpdateHttpImpl.
 */
class UpdateCheckPostCallback extends f {
    final a_3 updateListener;

    UpdateCheckPostCallback(a_3 callBack) {
        super();
        this.updateListener = callBack;
    }

    @Override
    public void a(Call call, Response response, Exception e, int id) {
        updateListener.b(a(e, response));
    }

    @Override
    public void a(String response, int id) {
        updateListener.a(response);
    }
}
