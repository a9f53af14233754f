// Stand-in for the Play Store's in-app billing helper, which cannot be had here. It connects when
// the store app is installed and sends a purchase to it, but accepts no purchase: it answers unpaid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

public class BillingHelper {
    static final String STORE_PACKAGE = "com.android.vending";

    /** The items bought; nothing in the app adds to it. */
    static final Set<String> sOwnedItems = new HashSet<String>();

    private final Activity mActivity;
    private boolean mConnected;

    public BillingHelper(Activity activity) {
        mActivity = activity;
    }

    public static boolean isPurchased(Context context, String sku) {
        return sOwnedItems.contains(sku);
    }

    public void connect() {
        try {
            mActivity.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            mConnected = true;
        } catch (PackageManager.NameNotFoundException e) {
            mConnected = false;
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void buy(String sku, Activity activity, int requestCode) {
        Intent intent = new Intent("com.android.vending.billing.PURCHASE").setPackage(STORE_PACKAGE);
        intent.putExtra("sku", sku);
        activity.startActivityForResult(intent, requestCode);
    }

    /** No store signs a purchase here, so no result is accepted. */
    public boolean processPurchaseResult(Intent data) {
        return false;
    }

    public void release() {
        mConnected = false;
    }
}
