/*
 * Makes a change of the drawer theme be stored and the activity rebuilt, through
 * PrefHelper.recreateOnChange.
 */
package com.mivavan.explorer.ui.preference;

import android.app.Activity;

import com.mivavan.explorer.engine.ExplorerPreference;

/**
 * The visual screen: the drawer theme.
 */
public class VisualPrefHelper extends PrefHelper {
	public VisualPrefHelper(Activity activity) {
		super(activity);
	}

	@Override
	public void setup() {
		recreateOnChange(ExplorerPreference.KEY_DRAWER_THEME);
	}
}
