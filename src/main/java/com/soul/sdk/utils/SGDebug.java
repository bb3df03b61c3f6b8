/*
 * Logs info and warning messages under the fixed SGDebug tag, unlike SGLog, which takes the tag
 * per call.
 */
package com.soul.sdk.utils;

import android.util.Log;

public class SGDebug {

    private static final String TAG = "SGDebug";

    public static void print_i(String msg) {
        Log.i(TAG, msg);
    }

    public static void print_w(String msg) {
        Log.w(TAG, msg);
    }
}
