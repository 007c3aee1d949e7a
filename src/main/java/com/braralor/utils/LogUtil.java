/*
 * Writes error-level log lines under one fixed tag.
 */
package com.braralor.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "braralor";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
