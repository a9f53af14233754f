package com.mivavan.explorer.core;

import android.util.Log;

/**
 * Errors worth knowing about go to the log.
 */
public class ErrorAnalytics {
    public static void sendError(String message) {
        Log.e("ErrorAnalytics", message);
    }
}
