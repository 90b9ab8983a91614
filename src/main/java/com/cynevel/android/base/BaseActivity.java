/*
 * Turns the empty FrameLayout that CompatActivity installs into a screen. afterContentView adds
 * either a layout resource or a view from setRootView to that frame, then runs beforeInit, init
 * and afterInit with the intent extras. The fragment helpers work through the support fragment
 * manager and commit with state loss allowed, so they do not throw after the activity state is
 * saved.
 */
package com.cynevel.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public abstract class BaseActivity extends CompatActivity {

    @Override
    public View setRootView(LayoutInflater mLayoutInflater, ViewGroup viewGroup) {
        return null;
    }


    protected void setContentView(int layoutID, Bundle savedInstanceState) {
        setContentView(getLayoutInflater().inflate(layoutID, contentView, false),
                savedInstanceState);
    }

    protected void setContentView(View contentView, Bundle savedInstanceState) {
        setContentView(contentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // The init hooks run only after the view is in the frame, so init can look up child views;
        // when afterContentView finds no view, none of the hooks run.
        beforeInit();
        init(savedInstanceState, getIntent().getExtras());
        afterInit();
    }

    @Override
    public void afterContentView(Bundle savedInstanceState) {
        int layoutID = getLayoutID();
        // A layoutID of 0 selects the code-built path. A subclass returning 0 and a view from
        // setRootView gets that view added; one returning 0 and the default null gets an empty
        // frame.
        if (layoutID == 0) {
            View view = setRootView(LayoutInflater.from(getContext()), contentView);
            if (view != null) {
                setContentView(view, savedInstanceState);
            }

        } else {
            setContentView(layoutID, savedInstanceState);
        }
    }

    public void afterInit() {

    }

    public void beforeInit() {

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // This adds to the FrameLayout instead of replacing the window content, so a second call
        // stacks another child on top.
        contentView.addView(view, layoutParams);
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    @Override
    public void beforeContentView(Bundle savedInstanceState) {

    }

    @Override
    public void showFragment(int containerViewId,
                             Fragment current, Fragment target) {
        // Showing the fragment that is already current, or no fragment at all, does nothing.
        if (target!=null&&(current==null||current!=target)){
            FragmentManager fragmentManager=getSupportFragmentManager();
            FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
            // hideFragments commits its own transaction first, hiding every fragment the manager
            // holds; the target is then shown again by the transaction below.
            hideFragments(fragmentManager);
            if (current!=null){
                fragmentTransaction.hide(current);
            }
            if (!target.isAdded()){
                // The target is added only once and tagged with its simple class name, so two
                // fragments of the same class share a tag.
                fragmentTransaction.add(containerViewId,target,target.getClass().getSimpleName());
            }
            fragmentTransaction.show(target).commitAllowingStateLoss();
        }
    }

    @Override
    public void showFragment(int containerViewId, Fragment target) {
        showFragment(containerViewId,null,target);
    }


    @Override
    public void replaceFragment(int containerViewId, Fragment target) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction .replace(containerViewId, target);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void hideFragments(FragmentManager fragmentManager) {
        List<Fragment> list = fragmentManager.getFragments();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (list.size()>0){
            for (Fragment fragment:list){
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void hideFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
