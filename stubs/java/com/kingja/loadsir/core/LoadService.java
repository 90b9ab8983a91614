// Stand-in for the LoadSir library: a FrameLayout put in the target's place that shows either the target or a state page.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService<T> {
    private final View mTarget;
    private final FrameLayout mLoadLayout;
    private final Map<Class<? extends Callback>, Callback> mCallbacks;
    private final Map<Class<? extends Callback>, View> mViews = new HashMap<>();
    private final Callback.OnReloadListener mListener;

    LoadService(View target, Map<Class<? extends Callback>, Callback> callbacks, Callback.OnReloadListener listener) {
        mTarget = target;
        mCallbacks = callbacks;
        mListener = listener;
        mLoadLayout = new FrameLayout(target.getContext());
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params != null) mLoadLayout.setLayoutParams(params);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeViewAt(index);
            parent.addView(mLoadLayout, index);
        }
        mLoadLayout.addView(target, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void showCallback(Class<? extends Callback> callback) {
        View view = mViews.get(callback);
        if (view == null) {
            // An unregistered callback class throws NullPointerException here; LoadSir throws
            // IllegalArgumentException instead.
            view = mCallbacks.get(callback).createView(mLoadLayout);
            view.setOnClickListener(v -> mListener.onReload(v));
            mViews.put(callback, view);
            mLoadLayout.addView(view);
        }
        show(view);
    }

    public void showSuccess() {
        show(mTarget);
    }

    public FrameLayout getLoadLayout() {
        return mLoadLayout;
    }

    private void show(View view) {
        for (int i = 0; i < mLoadLayout.getChildCount(); i++) {
            View child = mLoadLayout.getChildAt(i);
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
    }
}
