/*
 * Notice labelled by the set_layout_config string; running it passes LayoutConfigActivity and 207
 * to AppUtils.startActivity, and its show preference is keyed LAYOUT_CONFIG_NOTIFICATION.
 */
package com.mivavan.explorer.utils.notification;

import android.content.Context;

import com.mivavan.explorer.ui.activity.LayoutConfigActivity;
import com.mivavan.explorer.utils.AppUtils;
import com.mivavan.explorerex.R;

final class NotificationSet$4 implements AppNotification {
    public void excute(Context context) {
        AppUtils.startActivity(context, LayoutConfigActivity.class, 207);
    }

    public String getMessage(Context context) {
        return context.getString(R.string.set_layout_config);
    }

    /**
     * False means mark-all-read leaves this notice in the list.
     */
    public boolean mustRead() {
        return false;
    }

    public MCBooleanPreference getShowPref(Context context) {
        return new MCBooleanPreference("LAYOUT_CONFIG_NOTIFICATION");
    }
}
