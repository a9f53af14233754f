package com.mivavan.explorer.ui.preference;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The info screen: the app's version.
 */
public class InfoPrefHelper extends PrefHelper {
	public InfoPrefHelper(Activity activity) {
		super(activity);
	}

	@Override
	public void setup() {
		try {
			findPreference("version").setSummary(mActivity.getPackageManager()
					.getPackageInfo(mActivity.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed.
		}
	}
}
