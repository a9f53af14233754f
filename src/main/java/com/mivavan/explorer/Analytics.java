package com.mivavan.explorer;

import android.content.Context;
import android.util.Log;

/**
 * Usage events go to the log.
 */
public class Analytics {
	public static void sendAnalytics(Context context, String category, String action) {
		Log.i("Analytics", category + ": " + action);
	}
}
