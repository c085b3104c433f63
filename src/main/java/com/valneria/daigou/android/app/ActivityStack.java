/*
 * Keeps a process-wide list of activities in push order so they can all be finished together. The
 * single instance is created lazily by getInstance. The list is static and is created on the first
 * push.
 */
package com.valneria.daigou.android.app;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private static Stack<Activity> activities;

    private ActivityStack() {

    }

    /**
     * Creates the instance lazily without locking.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    /**
     * Finishes each non-null entry in push order, then clears the list so later pushes start
     * fresh. If nothing was ever pushed, it does nothing.
     */
    public void finishAll() {
        if (activities != null) {
            int size = activities.size();
            for (int i = 0; i < size; i++) {
                if (null != activities.get(i)) {
                    activities.get(i).finish();
                }
            }
            activities.clear();
        }
    }
}
