/*
 * Thin wrappers over the default SharedPreferences of the given context, for boolean, int, long
 * and string values. Each getter returns defValue when the context is null, and each setter then
 * does nothing. Writes go through commit, which writes to disk synchronously before returning, and
 * its success result is not passed on.
 */
package com.mivavan.explorer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
	
	public static boolean getBooleanPreference(Context context, String key,
			boolean defValue) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			return prefs.getBoolean(key, defValue);
		}

		return defValue;
	}

	public static void setBooleanPreference(Context context, String key,
			boolean value) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			prefs.edit().putBoolean(key, value).commit();
		}
	}

	public static int getIntPreference(Context context, String key,
			int defValue) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			return prefs.getInt(key, defValue);
		}

		return defValue;
	}

	public static void setIntPreference(Context context, String key, int value) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			prefs.edit().putInt(key, value).commit();
		}
	}

	public static long getLongPreference(Context context, String key,
			long defValue) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			return prefs.getLong(key, defValue);
		}

		return defValue;
	}

	public static void setLongPreference(Context context, String key, long value) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			prefs.edit().putLong(key, value).commit();
		}
	}

	/**
	 * As with the other getters, a value stored under the key with another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static String getStringPreference(Context context, String key, String defValue) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			return prefs.getString(key, defValue);
		}

		return defValue;
	}

	public static void setStringPreference(Context context, String key, String value) {
		if (context != null) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			prefs.edit().putString(key, value).commit();
		}
	}

	/**
	 * Unlike the other methods, this one has no null check, so the context must be non-null. The
	 * key is removed with a synchronous commit.
	 */
	public static void clearPref(Context context, String key) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().remove(key).commit();
	}
}
