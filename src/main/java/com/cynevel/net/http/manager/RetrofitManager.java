/*
 * Creates one Retrofit from a Builder that carries an OkHttpManager and a base URL. create then
 * returns service proxies that share that client and its cookies.
 */
package com.cynevel.net.http.manager;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit on the OkHttp client of an OkHttpManager: RxJava 2 call adapter, fastjson bodies.
 */
public class RetrofitManager {

    private final Retrofit retrofit;

    RetrofitManager(Builder builder) {
        // Fails here if either builder field is unset. Retrofit also rejects a base URL whose path
        // doesn't end in "/".
        retrofit = new Retrofit.Builder()
                .baseUrl(builder.baseUrl)
                .client(builder.okHttpManager.getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .build();
    }

    /**
     * Returns a proxy whose calls use the RxJava 2 adapter and the fastjson converter set above.
     */
    public <T> T create(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    public static class Builder {
        private OkHttpManager okHttpManager;
        private String baseUrl;

        public Builder setOkHttpManager(OkHttpManager okHttpManager) {
            this.okHttpManager = okHttpManager;
            return this;
        }

        /**
         * Lets code that holds the builder read the URL back before build.
         */
        public String getBaseUrl() {
            return baseUrl;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public RetrofitManager build() {
            return new RetrofitManager(this);
        }
    }
}
