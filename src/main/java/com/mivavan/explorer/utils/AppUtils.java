package com.mivavan.explorer.utils;

import android.app.Activity;

import com.mivavan.about.Feedback;

public class AppUtils {
	/**
	 * Opens the feedback sheet over the activity.
	 */
	public static void showReportDialog(Activity activity) {
		Feedback.start(activity);
	}
}
