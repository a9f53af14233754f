/*
 * Rate-app notice: its message is the rate_app_title string, running it opens the market page for
 * the app's own package, and its show preference is keyed RATE_APP_NORIFICATION.
 */
package com.mivavan.explorer.utils.notification;

import android.content.Context;

import com.mivavan.explorer.utils.Intents;
import com.mivavan.explorerex.R;

final class NotificationSet$3 implements AppNotification {
    public void excute(Context context) {
        Intents.startMarketAppActivity(context, context.getPackageName());
    }

    public String getMessage(Context context) {
        return context.getString(R.string.rate_app_title);
    }

    /**
     * False keeps this notice in the list when the dialog's mark-all-read button is pressed.
     */
    public boolean mustRead() {
        return false;
    }

    public MCBooleanPreference getShowPref(Context context) {
        return new MCBooleanPreference("RATE_APP_NORIFICATION");
    }
}
