/*
 * Holds a view reference between attachView and detachView; mvpView is null outside that span.
 */
package com.cynevel.android.base;

public class MvpPresenter<V extends MvpView> {

    protected V mvpView;

    public MvpPresenter<V> attachView(V view) {
        this.mvpView = view;
        return MvpPresenter.this;
    }

    public void detachView() {
        this.mvpView = null;
    }

}
