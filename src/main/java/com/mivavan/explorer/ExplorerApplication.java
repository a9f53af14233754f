package com.mivavan.explorer;

import android.app.Application;
import android.content.Context;

import com.android.vending.billing.BillingHelper;

public class ExplorerApplication extends Application {
	/**
	 * Whether the full version has been bought.
	 */
	public static boolean isAwesome(Context context) {
		return BillingHelper.isPurchased(context, "fe_full_feature");
	}
}
