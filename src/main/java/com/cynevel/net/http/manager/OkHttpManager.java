/*
 * Builds one OkHttpClient whose CookieJar passes every response's cookies to its own CookieStore.
 * The jar also reads each request's cookies from that same store, so a session set by one call is
 * sent on the next.
 */
package com.cynevel.net.http.manager;

import com.cynevel.net.http.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * OkHttp client whose cookies are kept in a CookieStore and sent back on every call.
 */
public class OkHttpManager {

    /**
     * Exposed by getCookieStore, so clearing it ends the session for this client.
     */
    private final CookieStore cookieStore = new CookieStore();
    private final OkHttpClient okHttpClient;

    /**
     * Package-private; code outside the package gets instances through Builder.
     */
    OkHttpManager() {
        okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.save(url, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        return cookieStore.load(url);
                    }
                })
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public static class Builder {
        public OkHttpManager build() {
            return new OkHttpManager();
        }
    }
}
