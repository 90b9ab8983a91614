package com.cynevel.net.http;

/**
 * Description: 网络结果回调<br>
 */
public interface ICallback<T> {
    /**
     *
     * @param response 结果泛型必须与{@link Call#execute()}的泛型一致
     */
    void onSuccess(T response) ;

    /**
     *
     * @param throwable error
     */
    void onFailure(Throwable throwable);
}
