package com.cynevel.net.http.body.rx;

import com.cynevel.net.http.body.OnLoadListener;

import io.reactivex.observers.DefaultObserver;

/**
 * 文件上传观察者
 *
 * @param <T> 上传返回数据类型
 */
public abstract class FileUploadObserver<T> extends DefaultObserver<T> implements OnLoadListener {

    @Override
    public void onProgressChange(long current, long total, boolean done) {
        // Multiplying before dividing keeps integer precision, e.g. 512 of 2048 bytes gives 51200
        // / 2048 = 25. A total of 0 throws ArithmeticException.
        onProgress((int) (current * 100 / total));
    }

    /**
     * Empty overrides leave subclasses to implement only onNext and onProgress.
     */
    @Override
    public void onComplete() {// do nothing default

    }

    @Override
    public void onError(Throwable throwable) {// do nothing default

    }

    /**
     * 上传进度回调
     *
     * @param progress 进度
     */
    public abstract void onProgress(int progress);
}
