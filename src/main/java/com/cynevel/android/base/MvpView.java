/*
 * Contract shared by the base activities and fragments. Activities call the lifecycle hooks in the
 * order beforeContentView, afterContentView, beforeInit, init, afterInit, while fragments skip the
 * content-view pair. It also covers fragment navigation, loading-view callbacks and Rx
 * subscriptions; the chained setters come from IViewProxy typed to MvpView.
 */
package com.cynevel.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cynevel.android.core.view.IViewProxy;
import com.cynevel.android.core.view.VuLoader;
import com.cynevel.android.rx.RxManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

public interface MvpView extends IViewProxy<MvpView> {


    /**
     * Returning 0 makes the base classes use setRootView instead of a layout resource.
     */
    int getLayoutID();

    View setRootView(LayoutInflater mLayoutInflater, ViewGroup viewGroup);

    View getRootView();

    void beforeContentView(Bundle savedInstanceState);

    void afterContentView(Bundle savedInstanceState);

    void beforeInit();

    /**
     * extras is the intent extras for activities and the arguments bundle for fragments; either
     * may be null.
     */
    void init(Bundle savedInstanceState, Bundle extras);

    void afterInit();

    void showFragment(int containerViewId, Fragment target);

    void showFragment(int containerViewId, Fragment current, Fragment target);

    void replaceFragment(int containerViewId, Fragment target);

    void hideFragments(FragmentManager fragmentManager);

    void hideFragment(Fragment fragment);

    void showLoadView();

    void hideLoadView();

    void errorLoadView();

    /**
     * 加载器
     */
    VuLoader getVuLoader();


    RxManager getRxManager();

    <T> void addSubscribe(Observable<T> observable, DisposableObserver<T> observer);

    <T> void addSubscribe(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError);


}
