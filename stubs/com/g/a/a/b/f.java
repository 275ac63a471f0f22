// Stand-in for OkHttpUtils' callback.StringCallback: the body as a String.
package com.g.a.a.b;

import okhttp3.Response;

public abstract class f extends b_2<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
