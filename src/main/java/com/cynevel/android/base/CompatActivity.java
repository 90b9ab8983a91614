/*
 * Wraps every screen in a FrameLayout set as the window content and registers the activity with
 * ActivityManager for its lifetime. It implements MvpView by forwarding each view setter to a
 * SimpleViewProxy over that frame and returning itself for chaining. onCreate fixes the hook
 * order: beforeContentView runs before the frame exists, and afterContentView runs after it is
 * installed. Rx subscriptions go through one lazily created RxManager, which onDestroy clears
 * along with calling hideLoadView and removing the activity from ActivityManager.
 */
package com.cynevel.android.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cynevel.android.core.view.SimpleViewProxy;
import com.cynevel.android.core.view.VuLoader;
import com.cynevel.android.rx.RxManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

public abstract class CompatActivity extends AppCompatActivity implements MvpView {

    /**
     * Root container created in onCreate. It is null before then, so view lookups must wait until
     * afterContentView.
     */
    protected FrameLayout contentView;

    /**
     * Created on first use by getRxManager. It stays null if nothing subscribes, which onDestroy
     * checks before clearing.
     */
    private RxManager rxManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the frame exists, so implementations must not touch contentView or the
        // view setters here.
        beforeContentView(savedInstanceState);
        contentView=new FrameLayout(this);
        // Registered before the content is set; onDestroy removes it through finishActivity.
        ActivityManager.getInstance().addActivity(this);
        // Installs the frame as the window content; afterContentView below fills it.
        super.setContentView(contentView);
        afterContentView(savedInstanceState);
    }

    @Override
    public void beforeContentView(Bundle savedInstanceState) {

    }

    @Override
    public void afterContentView(Bundle savedInstanceState) {

    }



    @Override
    public void showLoadView() {

    }

    @Override
    public MvpView setText(int viewId, CharSequence text) {
        // Every setter forwards to the same proxy and returns this, so calls can be chained, for
        // example setText(id, s).setVisible(id, true).
        getViewProxy().setText(viewId,text);
        return this;
    }

    @Override
    public MvpView setText(int viewId, int strId) {
        getViewProxy().setText(viewId,strId);
        return this;
    }

    @Override
    public MvpView setImageResource(int viewId, int imageResId) {
        getViewProxy().setImageResource(viewId,imageResId);
        return this;
    }

    @Override
    public MvpView setBackgroundColor(int viewId, int color) {
        getViewProxy().setBackgroundColor(viewId,color);
        return this;
    }

    @Override
    public MvpView setBackgroundRes(int viewId, int backgroundRes) {
        getViewProxy().setBackgroundRes(viewId,backgroundRes);
        return this;
    }

    @Override
    public MvpView setTextColor(int viewId, int textColor) {
        getViewProxy().setTextColor(viewId, textColor);
        return this;
    }

    @Override
    public MvpView setImageDrawable(int viewId, Drawable drawable) {
        getViewProxy().setImageDrawable(viewId,drawable);
        return this;
    }

    @Override
    public MvpView setImageBitmap(int viewId, Bitmap bitmap) {
        getViewProxy().setImageBitmap(viewId,bitmap);
        return this;
    }

    @Override
    public MvpView setAlpha(int viewId, float alpha) {
        getViewProxy().setAlpha(viewId,alpha);
        return this;
    }

    @Override
    public MvpView setGone(int viewId, boolean visible) {
        getViewProxy().setGone(viewId,visible);
        return this;
    }

    @Override
    public MvpView setVisible(int viewId, boolean visible) {
        getViewProxy().setVisible(viewId, visible);
       return this;
    }

    @Override
    public MvpView linkify(int viewId) {
        getViewProxy().linkify(viewId);
        return this;
    }

    @Override
    public MvpView setTypeface(int viewId, Typeface typeface) {
        getViewProxy().setTypeface(viewId,typeface);
        return this;
    }

    @Override
    public MvpView setTypeface(Typeface typeface, int... viewIds) {
        getViewProxy().setTypeface(typeface,viewIds);
        return this;
    }

    @Override
    public MvpView setProgress(int viewId, int progress) {
        getViewProxy().setProgress(viewId,progress);
        return this;
    }

    @Override
    public MvpView setProgress(int viewId, int progress, int max) {
        getViewProxy().setProgress(viewId,progress,max);
        return this;
    }

    @Override
    public MvpView setMax(int viewId, int max) {
        getViewProxy().setMax(viewId, max);
        return this;
    }

    @Override
    public MvpView setRating(int viewId, float rating) {
        getViewProxy().setRating(viewId,rating);
        return this;
    }

    @Override
    public MvpView setRating(int viewId, float rating, int max) {
        getViewProxy().setRating(viewId,rating,max);
        return this;
    }

    @Override
    public MvpView setOnClickListener(View.OnClickListener onClickListener, int... viewIds) {
        getViewProxy().setOnClickListener(onClickListener,viewIds);
      return this;
    }

    @Override
    public void hideLoadView() {

    }

    @Override
    public void errorLoadView() {

    }

    /**
     * 获取视图
     */
    @Override
    public <V extends View> V getView(int viewId) {
       return getViewProxy().getView(viewId);
    }

    private SimpleViewProxy viewProxy;

    public SimpleViewProxy getViewProxy(){
        // The proxy is built once, from contentView at the first call. A setter called before
        // onCreate would build it around null, and it is not rebuilt later.
        if (viewProxy==null){
            viewProxy=new SimpleViewProxy(contentView);
        }
        return viewProxy;
    }


    public Context getContext() {
        // The activity is its own Context; BaseActivity and getVuLoader rely on this.
        return this;
    }


    /**
     * 加载器
     */
    @Override
    public VuLoader getVuLoader() {
        // The loader is bound to this activity as its context on each call.
        return VuLoader.build().withContext(getContext());
    }


    @Override
    public RxManager getRxManager() {
        // Lazy creation lets subclasses subscribe from any hook, including beforeContentView.
        if (rxManager==null){
            rxManager=new RxManager();
        }
        return rxManager;
    }




    @Override
    public <T> void addSubscribe(Observable<T> observable, DisposableObserver<T> observer) {
        // Both overloads go through getRxManager, so the first subscription creates the manager
        // that onDestroy will clear.
        getRxManager().add(observable,observer);
    }




    @Override
    public <T> void addSubscribe(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        getRxManager().add(observable, onNext, onError);
    }



    @Override
    protected void onDestroy() {
        // Cleanup follows super.onDestroy: the activity leaves ActivityManager, the loading view
        // is hidden, then subscriptions are cleared. A manager that was never created is skipped.
        super.onDestroy();
        ActivityManager.getInstance().finishActivity(this);
        hideLoadView();
        if (rxManager!=null){
            rxManager.clear();
        }
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
