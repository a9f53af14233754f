package com.mivavan.explorer.ui.preference;

import android.app.Activity;
import android.app.Fragment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

/**
 * Sets up the preferences of the settings screen that the activity shows.
 */
public abstract class PrefHelper {
	protected final Activity mActivity;

	public PrefHelper(Activity activity) {
		mActivity = activity;
	}

	public abstract void setup();

	/**
	 * Rebuilds the screen after a change that its look depends on.
	 */
	protected void recreateActivity() {
		mActivity.recreate();
	}

	protected Preference findPreference(String key) {
		for (Fragment fragment : mActivity.getFragmentManager().getFragments()) {
			if (fragment instanceof PreferenceFragment) {
				Preference preference = ((PreferenceFragment) fragment).findPreference(key);
				if (preference != null) {
					return preference;
				}
			}
		}
		return null;
	}

	/**
	 * A new choice is stored first, so the rebuilt screen reads it.
	 */
	protected void recreateOnChange(String key) {
		findPreference(key).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				((ListPreference) preference).setValue((String) newValue);
				recreateActivity();
				return false;
			}
		});
	}
}
