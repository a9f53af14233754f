/*
 * Offers the in-app purchase that unlocks the full feature set. A Play billing helper connects in
 * onCreate, and a click starts buying the product with request code 9001. onActivityResult hands
 * the matching result back to the helper. On success a thank-you dialog appears, and closing it in
 * any way finishes the activity; the helper is released on destroy if it is still connected.
 */
package com.mivavan.explorer.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.android.vending.billing.BillingHelper;
import com.mivavan.explorer.Analytics;
import com.mivavan.explorer.ExplorerApplication;
import com.mivavan.explorer.utils.SuperToast;
import com.mivavan.explorerex.R;

import org.baole.ad.AdUtil;

public class PurchaseActivity extends Activity implements View.OnClickListener {

    /**
     * Opens the screen only when the app is not already unlocked, so callers need no check of
     * their own. Each opening is logged to analytics.
     */
    public static void start(Context context) {
        if (!ExplorerApplication.isAwesome(context)) {
            Intent intent = new Intent(context, PurchaseActivity.class);
            context.startActivity(intent);
            Analytics.sendAnalytics(context, "USAGE", "Show purchase activity");
        }
    }

    private BillingHelper mHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the request code used in onClick are handled. A cancelled purchase, or
        // a result that processPurchaseResult rejects, does nothing and leaves the screen open.
        if (requestCode == 9001) {
            if (resultCode == RESULT_OK) {
                if (mHelper.processPurchaseResult(data)) {
                    Analytics.sendAnalytics(this, "USAGE", "Purchased successfully");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.mivavan_explorer);
                    builder.setMessage(R.string.thank_purchase);
                    builder.setPositiveButton(android.R.string.ok, null);
                    Dialog dialog = builder.create();
                    // Both listeners finish the activity, so pressing OK, pressing back or
                    // touching outside the dialog all close the screen.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Buying cannot start without a billing connection, so the user gets an error toast
        // instead.
        if (mHelper.isConnected()) {
            Analytics.sendAnalytics(this, "USAGE", "Click purchase");
            mHelper.buy("fe_full_feature", this, 9001);
        } else {
            SuperToast.showError(this, R.string.err_play_store_connection);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_pro);
        // Ads are set up only for users who have not yet unlocked the app.
        if (!ExplorerApplication.isAwesome(this)) {
            AdUtil.setup(this, R.id.ad_container);
        }
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        findViewById(R.id.btn_dismiss).setOnClickListener(this);
        mHelper = new BillingHelper(this);
        mHelper.connect();
    }

    @Override
    protected void onDestroy() {
        if (mHelper.isConnected()) {
            mHelper.release();
        }
        super.onDestroy();
    }
}
