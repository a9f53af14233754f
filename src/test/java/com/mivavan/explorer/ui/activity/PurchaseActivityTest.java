/*
 * Checks the purchase screen and its launch method in the paid and unpaid states.
 * PurchaseActivity.start is called from a plain caller activity, and the intent it fires is used
 * to build the screen. The paid flag is set through Purchases, read back through
 * ExplorerApplication.isAwesome, and cleared after each test. Without the store package installed,
 * the purchase button fails with a toast; with it installed, the button starts an intent aimed at
 * that package.
 */
package com.mivavan.explorer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.android.vending.billing.Purchases;
import com.mivavan.explorer.ExplorerApplication;
import com.mivavan.explorerex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        Purchases.setPaid(false);
    }

    @Test
    public void unpaidTheGoProScreenOpensWithItsAds() {
        assertTrue(app instanceof ExplorerApplication);
        assertFalse(ExplorerApplication.isAwesome(app));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaseActivity.start(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        // Launching the screen also logs under the Analytics tag, and its first message names the
        // purchase screen.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Show purchase activity"));

        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        // Unpaid, the ad container holds one ad view.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount());
    }

    @Test
    public void withNoStoreConnectionTheButtonShowsAnError() {
        // No package named com.android.vending is installed here, so the button only shows
        // err_play_store_connection and starts nothing.
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        activity.findViewById(R.id.btn_dismiss).performClick();
        assertEquals(activity.getString(R.string.err_play_store_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPurchaseThroughTheStandInNeverCompletes() {
        // Installing a package under the store's name lets the button start the purchase intent
        // aimed at it.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        activity.findViewById(R.id.btn_dismiss).performClick();
        Intent purchase = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", purchase.getPackage());

        // A RESULT_OK whose intent carries no purchase data changes nothing: no dialog appears,
        // the screen stays open and the app stays unpaid.
        shadowOf(activity).receiveResult(purchase, Activity.RESULT_OK, new Intent());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertFalse(ExplorerApplication.isAwesome(app));
    }

    @Test
    public void paidStartOpensNothing() {
        // Paid, start() launches nothing, and a screen built directly leaves its ad container
        // empty.
        Purchases.setPaid(true);
        assertTrue(ExplorerApplication.isAwesome(app));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PurchaseActivity.start(caller);
        assertNull(shadowOf(caller).getNextStartedActivity());
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount());
    }
}
