package com.mivavan.explorer.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import com.mivavan.explorer.engine.ExplorerPreference;
import com.mivavan.explorer.util.PrefUtils;

import java.util.Locale;

public class LocaleUtil {
	/**
	 * Applies the language chosen in the settings to the activity's resources; an empty choice
	 * brings back the system's language. Call it before the activity inflates its views.
	 */
	public static void setLocale(Activity activity) {
		String language = PrefUtils.getStringPreference(activity, ExplorerPreference.KEY_LANGUAGE, "");
		Resources resources = activity.getResources();
		Configuration config = resources.getConfiguration();
		config.setLocales(TextUtils.isEmpty(language)
				? Resources.getSystem().getConfiguration().getLocales() : new LocaleList(new Locale(language)));
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
