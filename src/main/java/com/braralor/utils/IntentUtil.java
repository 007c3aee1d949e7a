package com.braralor.utils;

import android.app.Activity;
import android.content.Intent;

import com.braralor.base.ApplicationController;

public class IntentUtil {

    // Started from the current activity, so a transition it sets right after applies.
    public static void startActivity(Class<?> cls) {
        Activity activity = ApplicationController.getInstance().currentActivity();
        activity.startActivity(new Intent(activity, cls));
    }
}
