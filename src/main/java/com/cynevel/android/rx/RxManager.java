/*
 * Lets one owner, such as a screen, subscribe to RxBus events and to Rx streams, then cancel
 * everything with a single clear(). on() registers a bus subject, remembers it with its event
 * name, and subscribes on the main thread. The add methods subscribe through
 * RxSchedulers.observableIo and collect the resulting disposables. clear() disposes them all, then
 * unregisters the remembered subjects from the shared bus.
 */
package com.cynevel.android.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;

public class RxManager {
    public RxBus mRxBus = RxBus.getInstance();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Lets clear unregister exactly this manager's subjects, leaving other managers' subjects on
     * the same tag in place.
     */
    private Map<Observable<?>, String> mObservables = new HashMap<>() ;

    /**
     * Handlers run on the Android main thread. Errors are printed instead of going to RxJava's
     * global error handler. Each call keeps its own subject, so clear() unregisters every one.
     */
    public void on(String eventName, Consumer<Object> action1) {
        Observable<?> mObservable = mRxBus.register(eventName);
        mObservables.put(mObservable, eventName) ;
        // Keeping the subscription in the composite is what lets clear stop the handler.
        compositeDisposable.add(mObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action1, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }


    public void add(Disposable d){
        compositeDisposable.add(d);
    }

    /** 订阅并加入统一管理，便于取消订阅*/
    public <T>void add(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        if (onError == null) {
            // A null onError is replaced by RxJava's default error consumer rather than passed to
            // subscribe.
            onError = Functions.ERROR_CONSUMER;
        }
        Disposable disposable = RxSchedulers.observableIo(observable)
                .subscribe(onNext, onError);
        add(disposable);
    }

    /** 订阅并加入统一管理，便于取消订阅*/
    public <T>void add(Observable<T> observable, DisposableObserver<T> observer) {
        RxSchedulers.observableIo(observable).subscribe(observer);//建立观察关系
        // The observer is itself a Disposable, so adding it after subscribing lets clear cancel
        // the stream.
        add(observer);
    }

    /** 从统一管理中移除*/
    public void remove(Disposable d){
        if(d != null){
            // CompositeDisposable.remove also disposes the removed item, so this cancels the
            // subscription.
            compositeDisposable.remove(d);
        }
    }

    public void clear() {
        // dispose, not clear: afterwards the composite disposes any later addition at once, so
        // this manager cannot hold new subscriptions.
        compositeDisposable.dispose();// 取消所有订阅
        //注销所有事件监听
        for(Map.Entry<Observable<?>, String> entry : mObservables.entrySet()){
            // Unregisters each subject separately; RxBus drops the tag only when its list becomes
            // empty.
            mRxBus.unregister(entry.getValue(), entry.getKey()) ;
        }
    }

    public void post(Object tag, Object content) {
        mRxBus.post(tag, content);
    }

    public void post(Object content) {
        mRxBus.post(content);
    }

}
