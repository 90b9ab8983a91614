/*
 * Keeps OkHttp cookies in one list guarded by the object's lock, so save, load and clear may be
 * called from any thread. save replaces cookies that match by name, domain and path. load removes
 * expired entries as it reads.
 */
package com.cynevel.net.http.cookie.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * In-memory cookies. A new cookie replaces one of the same name, domain and path.
 */
public class CookieStore {

    private final List<Cookie> cookies = new ArrayList<>();

    public synchronized void save(HttpUrl url, List<Cookie> newCookies) {
        // Each incoming cookie first removes every stored cookie with the same name, domain and
        // path, then is appended. Within one batch, a later duplicate replaces an earlier one.
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                Cookie old = iterator.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    iterator.remove();
                }
            }
            cookies.add(cookie);
        }
    }

    /**
     * The unexpired cookies that match the url; expired ones are dropped.
     */
    public synchronized List<Cookie> load(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        Iterator<Cookie> iterator = cookies.iterator();
        while (iterator.hasNext()) {
            Cookie cookie = iterator.next();
            // Expiry is checked against the wall clock on each load. A cookie whose expiresAt
            // equals now is still kept.
            if (cookie.expiresAt() < now) {
                iterator.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * Drops every cookie, so the next calls carry no session.
     */
    public synchronized void clear() {
        cookies.clear();
    }
}
