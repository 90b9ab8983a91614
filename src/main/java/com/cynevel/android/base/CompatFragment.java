/*
 * Builds the fragment's view once, from getLayoutID or setRootView, and keeps it in contentView
 * across view recreation. onViewCreated then runs beforeInit and init with the arguments bundle;
 * afterInit is not called here, so subclasses such as BaseFragment decide when it runs. The
 * MvpView setters forward to a SimpleViewProxy over that view and return this. Child fragments are
 * shown, replaced and hidden through the child fragment manager, and a lazily created RxManager
 * collects subscriptions until onDestroy clears it.
 */
package com.cynevel.android.base;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cynevel.android.core.view.SimpleViewProxy;
import com.cynevel.android.core.view.VuLoader;
import com.cynevel.android.rx.RxManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public abstract class CompatFragment extends Fragment implements MvpView {

    /**
     * Cached view: set on the first onCreateView and returned unchanged on later calls. A fragment
     * whose view is destroyed and recreated therefore gets the same view object, with the values
     * set on it earlier.
     */
    protected View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds a view; when the view is recreated, onCreateView hands back
        // the one built before instead of inflating again.
        if (contentView == null) {
            int layoutId = getLayoutID();
            // With layoutId 0 and setRootView returning null, contentView stays null and the
            // fragment has no view. In that case onViewCreated, and with it the init hooks, do not
            // run.
            if (layoutId == 0) {
                View view = setRootView(inflater, container);
                if (view != null) {
                    contentView = view;
                }
            } else {
                // attachToRoot is false because the fragment manager attaches the returned view to
                // the container itself.
                contentView = inflater.inflate(layoutId, container, false);
            }
        }
        return contentView;
    }



    @Override
    public View setRootView(LayoutInflater mLayoutInflater, ViewGroup viewGroup) {
          return null;
    }


    @Override
    @Deprecated
    public void beforeContentView(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // beforeInit runs before init so subclasses can prepare collaborators, such as
        // MvpFragment's presenter, before init uses them. Both run on every view creation.
        beforeInit();
        init(savedInstanceState, getArguments());
    }

    @Override
    public void beforeInit() {

    }

    @Override
    public void showLoadView() {

    }

    @Override
    public View getRootView() {
        return contentView;
    }

    @Override
    public void showFragment(int containerViewId,
                             Fragment current, Fragment target) {
        // Nothing happens without a target, or when the target is already current.
        if (target!=null&&(current==null||current!=target)){
            FragmentManager fragmentManager=getChildFragmentManager();
            FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
            // Hides every child fragment in a separate transaction, committed before this one.
            hideFragments(fragmentManager);
            if (current!=null){
                fragmentTransaction.hide(current);
            }
            if (!target.isAdded()){
                // The target is added only once, and without a tag.
                fragmentTransaction.add(containerViewId,target);
            }
            // Unlike commitAllowingStateLoss, commit throws IllegalStateException if the
            // fragment's state has already been saved, so call this only while the fragment is
            // active.
            fragmentTransaction.show(target).commit();
        }
    }

    @Override
    public void showFragment(int containerViewId, Fragment target) {
        showFragment(containerViewId,null,target);
    }

    @Override
    public void replaceFragment(int containerViewId, Fragment target) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction .replace(containerViewId, target);
        // replace removes the fragments already in that container. Allowing state loss means it
        // does not throw after the state is saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void hideFragments(FragmentManager fragmentManager) {
        List<Fragment> list = fragmentManager.getFragments();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // With no child fragments, the transaction that was begun is left uncommitted.
        if (list.size()>0){
            for (Fragment fragment:list){
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void hideFragment(Fragment fragment) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(fragment);
        // Uses commit, with the same saved-state restriction as showFragment.
        fragmentTransaction.commit();
    }

    @Override
    @Deprecated
    public void afterContentView(Bundle savedInstanceState) {

    }


    @Override
    public MvpView setText(int viewId, CharSequence text) {
        // Setters forward to the proxy over contentView and return this for chaining; they need
        // the view to be built first.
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




    /**
     * 加载器
     */
    @Override
    public VuLoader getVuLoader() {
        // getContext is null while the fragment is not attached, so the loader would then be given
        // a null context.
        return VuLoader.build().withContext(getContext());
    }

    private RxManager rxManager;

    @Override
    public RxManager getRxManager() {
        // Created on the first subscription and kept until onDestroy clears it. It survives view
        // recreation because it belongs to the fragment, not to its view.
        if (rxManager==null){
            rxManager=new RxManager();
        }
        return rxManager;
    }




    @Override
    public <T> void addSubscribe(Observable<T> observable, DisposableObserver<T> observer) {
        getRxManager().add(observable,observer);
    }

    @Override
    public <T> void addSubscribe(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        getRxManager().add(observable, onNext, onError);
    }


    @Override
    public void onDestroy() {
        // This runs in the fragment's onDestroy, not onDestroyView, so subscriptions outlive a
        // destroyed view until the fragment itself is destroyed.
        super.onDestroy();
        hideLoadView();
        if (rxManager!=null){
            rxManager.clear();
        }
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
        // Built once from whatever contentView holds at the first call. A call before onCreateView
        // builds it around null, and it is never rebuilt.
        if (viewProxy==null){
            viewProxy=new SimpleViewProxy(contentView);
        }
        return viewProxy;
    }

}
