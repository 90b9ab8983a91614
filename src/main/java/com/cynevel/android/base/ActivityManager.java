/*
 * Keeps the live activities in one shared stack so that code can close them by class: either every
 * activity of one class, or every activity except one class. Both loops compare the exact runtime
 * class, so a subclass never counts as a match.
 */
package com.cynevel.android.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the live activities: CompatActivity adds itself in onCreate and drops itself in
 * onDestroy.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * A single instance holds this stack, so every caller sees the same set of activities.
     */
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.push(activity);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every live activity of that class.
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a snapshot, so changes to the stack made during the loop can't break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every live activity not of that class.
     */
    public void retainActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }
}
