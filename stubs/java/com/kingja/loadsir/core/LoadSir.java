// Stand-in for the LoadSir library: the registered state pages and the default one; register wraps a target in a LoadService.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadSir {
    private static LoadSir sDefault = new LoadSir(new Builder());
    private final Map<Class<? extends Callback>, Callback> mCallbacks;
    private final Class<? extends Callback> mDefaultCallback;

    private LoadSir(Builder builder) {
        mCallbacks = builder.mCallbacks;
        mDefaultCallback = builder.mDefaultCallback;
    }

    public static LoadSir getDefault() {
        return sDefault;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    // target: an Activity (its content view is wrapped) or a View.
    public LoadService<?> register(Object target, Callback.OnReloadListener listener) {
        View view = target instanceof Activity
                ? ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0) : (View) target;
        LoadService<?> service = new LoadService<>(view, mCallbacks, listener);
        if (mDefaultCallback != null) service.showCallback(mDefaultCallback);
        return service;
    }

    public static class Builder {
        private final Map<Class<? extends Callback>, Callback> mCallbacks = new HashMap<>();
        private Class<? extends Callback> mDefaultCallback;

        public Builder addCallback(Callback callback) {
            mCallbacks.put(callback.getClass(), callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            mDefaultCallback = defaultCallback;
            return this;
        }

        public void commit() {
            sDefault = new LoadSir(this);
        }
    }
}
