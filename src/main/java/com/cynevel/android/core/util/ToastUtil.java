/*
 * Shows short toasts from anywhere once init has stored a context. Before init, every call is
 * skipped without error.
 */
package com.cynevel.android.core.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Context context;

    public static void init(Context context) {
        // Keeps the application context, so the static field never holds an activity.
        ToastUtil.context = context.getApplicationContext();
    }

    /**
     * A null message shows nothing.
     */
    public static void showToast(String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
