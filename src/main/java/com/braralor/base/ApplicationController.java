/*
 * Keeps the application as a static instance set in onCreate, plus a list of live activities used
 * as a stack. RootActivity adds each activity on create and removes it on destroy. IntentUtil
 * starts new screens from the last entry, and the finish methods close it or all entries.
 */
package com.braralor.base;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ApplicationController extends Application {

    private static ApplicationController instance;
    // Every RootActivity joins this stack on create and leaves it on destroy; the last is the current one.
    private final List<Activity> activityStack = new ArrayList<Activity>();

    /**
     * Null until the framework has run onCreate.
     */
    public static ApplicationController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        // Throws IndexOutOfBoundsException when the list is empty; finishActivity checks for that
        // first.
        return activityStack.get(activityStack.size() - 1);
    }

    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            currentActivity().finish();
        }
    }

    public void finishAllActivity() {
        // Loops over a copy, so removeActivity calls made while activities finish cannot change
        // the list being iterated.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            activity.finish();
        }
    }
}
