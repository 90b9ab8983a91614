/*
 * Wraps one private SharedPreferences file behind a static instance. init must run before
 * getInstance, which returns null until then, and a later init switches to another file. putValue
 * and get choose the typed accessor from the runtime type of the value or the default. So a key
 * must be read with a default of the same type it was stored with, or SharedPreferences throws
 * ClassCastException.
 */
package com.cynevel.android.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file, opened by init.
 */
public class SPUtil {

    private static SPUtil instance;

    private final SharedPreferences preferences;

    private SPUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static void init(Context context, String name) {
        instance = new SPUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static SPUtil getInstance() {
        return instance;
    }

    /**
     * Stored by the value's type; a null value removes the key.
     */
    public void putValue(String key, Object value) {
        // Each call opens its own editor and applies it, so every put is a separate write that
        // reaches the disk asynchronously.
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text; e.g. a Double 1.5 becomes "1.5" and
            // must be read back with a String default.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * Read by the default value's type.
     */
    public Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return preferences.getFloat(key, (Float) defaultValue);
        }
        // A String default, a null default or an unlisted type reads a string. With a null
        // default, an absent key gives null.
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
