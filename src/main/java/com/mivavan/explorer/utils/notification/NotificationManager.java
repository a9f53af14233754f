/*
 * Keeps a process-wide list of pending in-app notices and shows them in a dialog. The constructor
 * fills the list, clears the first-run flag and, five days after the stored first-run time, adds
 * the rate-app notice. Every addition passes the preference filter in addNotification. showDialog
 * lists the messages in list order; tapping a row runs and drops that notice, and the positive
 * button drops each notice whose mustRead() is true.
 */
package com.mivavan.explorer.utils.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.mivavan.explorer.core.util.PrefUtils;
import com.mivavan.explorer.engine.ExplorerPreference;
import com.mivavan.explorerex.R;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationManager extends ContextWrapper {
	private static NotificationManager mInstance;

	ArrayList<AppNotification> mNofications = new ArrayList<AppNotification>();

	public NotificationManager(Context base) {
		// Holds the application context rather than the passed one, so the cached instance does
		// not keep an Activity alive.
		super(base.getApplicationContext());

		for (int i = 0; i < NotificationSet.NOTIFICATIONS.size(); i++) {
			addNotification(NotificationSet.NOTIFICATIONS.get(i));
		}

		// first run
		if (ExplorerPreference.isFirstRun(this)) {
			ExplorerPreference.setFirstRun(this, false);
		} else {
			// startup tip
			if (ExplorerPreference.showStartUpTips(this)) {
			}
		}

		// add rate app notification after 5 days since the first run
		long firstRunTime = PrefUtils.getLongPreference(this,
				"FIRST_RUN_TIME", -1);
		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis();
		if (firstRunTime == -1) {
			PrefUtils.setLongPreference(this, "FIRST_RUN_TIME",
					currentTime);
		} else {
			// 432000000 ms is 5 × 24 × 3600 × 1000, which is five days. The first launch only
			// stores the time, so the notice can appear only from a later launch on.
			if (currentTime - firstRunTime >= 432000000L) {
				addNotification(NotificationSet.getRateAppNotification());
			}
		}
	}

	/**
	 * Builds the instance on the first call only; contexts passed to later calls are ignored.
	 */
	public static NotificationManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NotificationManager(context);
		}
		return mInstance;
	}

	public void addNotification(AppNotification notification) {
		// A notice is kept when it has no show preference or that stored value is false (the
		// default); once the value is true, the notice is skipped.
		if (notification.getShowPref(this) == null
				|| !notification.getShowPref(this)
						.getValue(this, false)) {
			mNofications.add(notification);
		}
	}

	public int getCount() {
		return mNofications.size();
	}

	public Dialog showDialog(final Context context, final Runnable callback) {
		ArrayList<String> messages = new ArrayList<String>();
		for (AppNotification notification : mNofications) {
			messages.add(notification.getMessage(context));
		}

		DialogInterface.OnClickListener noticeClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// which matches the list index because messages was built from mNofications in the
				// same order.
				AppNotification notification = mNofications.get(which);
				notification.excute(context);
				mNofications.remove(notification);

				callback.run();
				dialogInterface.dismiss();
			}

		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.notification)
				.setItems(
						messages.toArray(new String[messages.size()]),
						noticeClick);
		builder.setPositiveButton(R.string.mark_all_read,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// Collects the notices first and removes them afterwards, since removing
						// while iterating mNofications would throw
						// ConcurrentModificationException.
						ArrayList<AppNotification> notifications = new ArrayList<AppNotification>();
						for (AppNotification notification : mNofications) {
							if (notification.mustRead()) {
								notifications.add(notification);
							}
						}

						for (AppNotification notification : notifications) {
							mNofications.remove(notification);
						}

						callback.run();
						dialogInterface.dismiss();
					}

				});
		Dialog dialog = builder.create();

		dialog.show();
		return dialog;
	}

}
