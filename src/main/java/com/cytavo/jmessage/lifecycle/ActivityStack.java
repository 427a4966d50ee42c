/*
 * Tracks open activities in one lazily created Stack. finishAll pops and finishes them from the
 * top down, finishOthers keeps the top one across that, and exitApp finishes all of them, then
 * ends the process.
 */
package com.cytavo.jmessage.lifecycle;

import android.app.Activity;

import java.util.Stack;

/**
 * 保存打开的 Activity 的全局栈（单例）
 */
public class ActivityStack {
    private static ActivityStack instance = null;
    private final Stack<Activity> activities = new Stack<Activity>();

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Nothing stops the same activity from being added twice. pushActivity and removeActivity
        // each drop only one copy, so after adding A twice and pushing A, another A stays below
        // the top.
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Moves the activity to the top, so finishOthers keeps it.
     */
    public void pushActivity(Activity activity) {
        activities.remove(activity);
        activities.push(activity);
    }

    public void finishAll() {
        while (!activities.isEmpty()) {
            activities.pop().finish();
        }
    }

    /**
     * Finishes every activity but the top one.
     */
    public void finishOthers() {
        if (!activities.isEmpty()) {
            Activity top = activities.pop();
            finishAll();
            activities.push(top);
        }
    }

    public void exitApp() {
        finishAll();
        System.exit(0);
    }
}
