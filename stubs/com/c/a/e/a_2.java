// Stand-in for OkGo 3's cookie.CookieJarImpl: an okhttp3 CookieJar that keeps its cookies in the store.
package com.c.a.e;

import com.c.a.e.a.b_2;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class a_2 implements CookieJar {
    private final b_2 cookieStore;

    public a_2(b_2 cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookies(url);
    }
}
