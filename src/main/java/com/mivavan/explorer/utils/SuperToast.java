package com.mivavan.explorer.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen.
 */
public class SuperToast {
	public static void showMessage(Context context, int msgResId) {
		Toast.makeText(context, msgResId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Errors stay up longer than messages.
	 */
	public static void showError(Context context, int msgResId) {
		showError(context, context.getString(msgResId));
	}

	public static void showError(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
