/*
 * Configuration contract HttpProxy reads: builders for its lazily made clients, the base URL, and
 * helpers for running calls and handling results.
 */
package com.cynevel.net.http;

import com.cynevel.net.http.manager.OkHttpManager;
import com.cynevel.net.http.manager.RetrofitManager;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description: <HTTP请求配置代理><br>
 */
public interface IHttpProxy {

    /**
     * HttpProxy calls this on first use and again after each setProxy; a base URL set here
     * overrides getBaseUrl.
     */
    RetrofitManager.Builder retrofitBuilder();

    OkHttpManager.Builder okHttpBuilder();

    <T>T executeCall(Call<T> call) throws Exception;

    <T>T executeResponse(Response<T> response);

    String executeString(Call<ResponseBody> call) throws Exception;

    String responseString(ResponseBody body) throws Exception;
    /**
     *
     * @param observable observable
     * @param callback 结果回调 项目将结果或失败进行统一处理在传递到具体的界面展示
     */
    <T> void callResult(Observable<T> observable, ICallback<T> callback);

    String getBaseUrl();
}
