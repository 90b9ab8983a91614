/*
 * Rx helpers that run work on the IO pool and deliver results on the Android main thread.
 */
package com.cynevel.android.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxSchedulers {

    /**
     * Work on an IO thread, results on the main thread.
     */
    public static <T> Observable<T> observableIo(Observable<T> observable) {
        // subscribeOn moves the upstream work to the IO pool, and observeOn hands each item to the
        // main thread.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits seconds, seconds-1 ... 0, one a second, on the main thread.
     */
    public static Observable<Integer> countdown(final int seconds) {
        // interval emits 0, 1, 2 ... starting now. take(seconds+1) stops after the zero, and map
        // turns i into seconds-i. E.g. 3 gives 3, 2, 1, 0 over three seconds.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .map(i -> seconds - i.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
