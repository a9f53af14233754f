package com.mivavan.explorer.engine;

import android.content.Context;

import com.mivavan.explorer.util.PrefUtils;
import com.mivavan.explorerex.R;

/**
 * The settings that the screens read; the keys are those of the preference XMLs.
 */
public class ExplorerPreference {
	public static final String KEY_LANGUAGE = "language";
	public static final String KEY_DRAWER_THEME = "drawer_theme";

	/**
	 * The light drawer when "light" is chosen, else the dark one.
	 */
	public static int getDrawerThemeResId(Context context) {
		return "light".equals(PrefUtils.getStringPreference(context, KEY_DRAWER_THEME, "dark"))
				? R.style.ThemeLight : R.style.ThemeDark;
	}
}
