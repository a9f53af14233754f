/*
 * Builds alert dialogs over an activity: an error under the app's title whose OK button only
 * dismisses it, and a yes/no question that reports its answer to a RuntimeCallback.
 */
package com.mivavan.explorer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mivavan.explorer.util.asynctask.BaseAsyncTaskResult;
import com.mivavan.explorer.util.asynctask.BaseAsyncTaskResult.RuntimeCallback;
import com.mivavan.explorerex.R;

public class DialogUtil {
	public static void showError(Activity activity, int msgResId) {
		new AlertDialog.Builder(activity).setTitle(R.string.mivavan_explorer).setMessage(msgResId)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * The callback gets the answer as its data: TRUE for "yes", FALSE for "no". Cancelling the
	 * dialog calls nothing.
	 */
	public static void showConfirm(Activity activity, int titleResId, int msgResId, final RuntimeCallback callback) {
		// One listener serves both buttons; which tells them apart.
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The error stays null, so isOk is true for either answer; a no arrives as FALSE
				// data, not as an error.
				callback.onComplete(new BaseAsyncTaskResult(which == DialogInterface.BUTTON_POSITIVE, null));
			}
		};
		new AlertDialog.Builder(activity).setTitle(titleResId).setMessage(msgResId)
				.setPositiveButton(android.R.string.yes, answer).setNegativeButton(android.R.string.no, answer).show();
	}
}
