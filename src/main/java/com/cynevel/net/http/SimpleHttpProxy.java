package com.cynevel.net.http;

import com.cynevel.net.http.manager.OkHttpManager;
import com.cynevel.net.http.manager.RetrofitManager;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description: 实现{@link IHttpProxy} 每一个方法的具体实现也可以通过继承{@link SimpleHttpProxy} 重写对应的方法来实现<br>
 */
public class SimpleHttpProxy implements IHttpProxy {
    /**
     * Each call returns a fresh builder, since HttpProxy modifies the one it gets.
     */
    @Override
    public RetrofitManager.Builder retrofitBuilder() {
        return new RetrofitManager.Builder();
    }

    @Override
    public OkHttpManager.Builder okHttpBuilder() {
        return new OkHttpManager.Builder();
    }


    /**
     *  同步执行<br>
     *  调用execute进行同步调用并返回响应体<br>
     * @param call call实例
     * @return T 泛型
     */
    @Override
    public <T> T executeCall(Call<T> call) throws Exception {
        // Retrofit's body() is null for non-2xx responses, so callers get null rather than an
        // exception.
        return call.execute().body();
    }


    /**
     * 使用返回结果{@link Response}内部直接获取对象<br>
     * @param response response
     * @param <T> 泛型
     * @return T
     */
    @Override
    public <T> T executeResponse(Response<T> response) {
        return response.body();
    }

    /**
     * 同步执行并返回响应体的字符串内容<br>
     *
     * @param call call
     * @return String
     * @throws Exception Exception
     */
    @Override
    public String executeString(Call<ResponseBody> call) throws Exception {
        // This throws NullPointerException on non-2xx responses, whose body() is null.
        return call.execute().body().string();
    }


    @Override
    public String responseString(ResponseBody body) throws Exception {
        // string() consumes and closes the body, so it can be read only once.
        return body.string();
    }

    @Override
    public <T>void callResult(Observable<T> observable, ICallback<T> callback) {
        //默认不处理，子类可以对返回的结果以及异常进行封装处理
    }

    @Override
    public String getBaseUrl() {
        // With null, Retrofit needs a base URL set on the builder, and HttpManager stores this
        // proxy under a null key.
        return null ;
    }
}
