/*
 * One shared instance logs errors under TmSdk; the test expects such a line after a failed
 * request.
 */
package com.db.ta.sdk.util;

import android.util.Log;

public class ErrorLogger {

    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.e("TmSdk", message);
    }
}
