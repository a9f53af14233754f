package com.mivavan.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Intents {
	/**
	 * Opens the URL that the string resource holds in the app that views it. The context may be the
	 * application's, so the view starts in a task of its own.
	 */
	public static void openUrl(Context context, int urlRes) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(urlRes)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
