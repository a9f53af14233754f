package com.android.vending.billing;

/**
 * Test code alone: marks the full version as bought in the billing stand-in, or not.
 */
public final class Purchases {
    public static void setPaid(boolean paid) {
        if (paid) {
            BillingHelper.sOwnedItems.add("fe_full_feature");
        } else {
            BillingHelper.sOwnedItems.clear();
        }
    }
}
