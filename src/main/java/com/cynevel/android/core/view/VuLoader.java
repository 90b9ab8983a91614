/*
 * Builder that gathers extras into a Bundle created lazily. It then either starts an activity with
 * those extras or sets them as a fragment's arguments. withContext must come before startActivity,
 * because both the Intent and the launch use the stored context.
 */
package com.cynevel.android.core.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * Collects extras, then starts an activity or hands them to a fragment as its arguments.
 */
public class VuLoader {

    private Context context;
    /**
     * Stays null until the first withBundle call, which is how startActivity tells that there are
     * no extras.
     */
    private Bundle bundle;

    public static VuLoader build() {
        return new VuLoader();
    }

    public VuLoader withContext(Context context) {
        this.context = context;
        return this;
    }

    public VuLoader withBundle(String key, String value) {
        getBundle().putString(key, value);
        return this;
    }

    public VuLoader withBundle(String key, int value) {
        getBundle().putInt(key, value);
        return this;
    }

    public VuLoader withBundle(String key, Serializable value) {
        getBundle().putSerializable(key, value);
        return this;
    }

    /**
     * Creates the Bundle on first use, so every withBundle call writes into the same one.
     */
    private Bundle getBundle() {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * Without any withBundle call the Intent carries no extras.
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public <F extends Fragment> F startFragment(F fragment) {
        // Without any withBundle call this passes null, which replaces any arguments the fragment
        // already had.
        fragment.setArguments(bundle);
        return fragment;
    }
}
