/*
 * Wraps one IHttpProxy configuration and builds its clients on demand. The first
 * getRetrofitManager call builds the OkHttpManager, then a RetrofitManager on top of it, and
 * caches both. Retrofit and getCookieStore therefore share one OkHttp client. setProxy swaps the
 * configuration and drops both caches. The execute and callResult methods delegate to the
 * configuration.
 */
package com.cynevel.net.http;

import com.cynevel.net.http.cookie.store.CookieStore;
import com.cynevel.net.http.manager.OkHttpManager;
import com.cynevel.net.http.manager.RetrofitManager;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description: http访问代理类<br>
 */
public class HttpProxy {
    /**
     * Null until first use and after each setProxy.
     */
    private RetrofitManager retrofitManager;
    private OkHttpManager okHttpManager ;
    private IHttpProxy httpProxy ;
    HttpProxy() { }

    public static HttpProxy build(IHttpProxy httpProxy) {
        return new HttpProxy().setProxy(httpProxy);
    }


    /**
     * Shared instance from obtain; it has no IHttpProxy until setProxy is called on it.
     */
    private volatile static  HttpProxy INSTANCE;
    public static HttpProxy obtain(){
        // Double-checked locking; volatile makes other threads see a fully constructed instance.
        if (INSTANCE == null) {
            synchronized (HttpProxy.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpProxy();
                }
            }
        }
        return INSTANCE;
    }

    public HttpProxy setProxy(IHttpProxy httpProxy) {
        // Dropping the caches makes the next access build clients from the new configuration.
        retrofitManager = null ;
        okHttpManager = null;
        this.httpProxy = httpProxy;
        return this ;
    }

    public String getBaseUrl() {
        return httpProxy.getBaseUrl() ;
    }

    public RetrofitManager getRetrofitManager() {
        if (retrofitManager == null) {
            RetrofitManager.Builder builder = httpProxy.retrofitBuilder() ;
            // Gives Retrofit the same OkHttpManager that getCookieStore reads, building it first
            // if needed.
            builder.setOkHttpManager(getOkHttpManager()) ;
            // A base URL already set on the builder wins; otherwise the configuration's getBaseUrl
            // fills it in.
            if (builder.getBaseUrl() == null) {
                builder.setBaseUrl(getBaseUrl()) ;
            }
            retrofitManager = builder.build() ;
        }
        return retrofitManager;
    }

    public OkHttpManager getOkHttpManager() {
        if (okHttpManager == null) {
            okHttpManager = httpProxy.okHttpBuilder().build();
        }
        return okHttpManager;
    }

    public CookieStore getCookieStore() {
        return getOkHttpManager().getCookieStore();
    }

    /**
     * 创建请求类
     * @return T
     */
    public <T>T create(Class<T> clazz) {
        // The first call here triggers building both the OkHttp and Retrofit managers.
        return getRetrofitManager().create(clazz);
    }

    public <T>void callResult(Observable<T> observable, ICallback<T> callback) {
        httpProxy.callResult(observable, callback);
    }

    public <T> T executeCall(Call<T> call) throws Exception {
        return httpProxy.executeCall(call);
    }

    public <T> T executeResponse(Response<T> response) {
        return httpProxy.executeResponse(response) ;
    }

    public String executeString(Call<ResponseBody> call) throws Exception {
        return httpProxy.executeString(call);
    }

    public String responseString(ResponseBody body) throws Exception {
        return httpProxy.responseString(body);
    }
}
