package com.mivavan.explorer.ui.preference;

import android.app.Activity;

import com.mivavan.explorer.engine.ExplorerPreference;

/**
 * The app screen: the language, which LocaleUtil applies.
 */
public class AppPrefHelper extends PrefHelper {
	public AppPrefHelper(Activity activity) {
		super(activity);
	}

	@Override
	public void setup() {
		recreateOnChange(ExplorerPreference.KEY_LANGUAGE);
	}
}
