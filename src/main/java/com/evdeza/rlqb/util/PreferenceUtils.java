/*
 * Reads and writes single string and boolean values in private SharedPreferences files. Overloads
 * without a file name use "preference_default". Each call looks the file up again, and writes use
 * commit, so they reach storage before the method returns.
 */
package com.evdeza.rlqb.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	public static String getString(Context context, String key) {
		// A missing key yields null here.
		return getString(context, "preference_default", key, null);
	}

	public static void putString(Context context, String key, String value) {
		putString(context, "preference_default", key, value);
	}

	public static void putString(Context context, String configName,
			String key, String value) {
		SharedPreferences spf = context.getSharedPreferences(configName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putString(key, value);
		// commit's success flag is ignored, so a failed write goes unreported.
		editor.commit();
	}

	public static void putBoolean(Context context, String configName,
			String key, boolean value) {
		SharedPreferences spf = context.getSharedPreferences(configName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		putBoolean(context, "preference_default", key, value);
	}

	public static String getString(Context context, String key, String defValue) {
		return getString(context, "preference_default", key, defValue);
	}

	public static String getString(Context context, String configName,
			String key, String defValue) {
		SharedPreferences spf = context.getSharedPreferences(configName,
				Context.MODE_PRIVATE);
		// A key stored with another type throws ClassCastException instead of returning defValue.
		return spf.getString(key, defValue);
	}

	public static boolean getBoolean(Context context, String configName,
			String key, boolean defValue) {
		SharedPreferences spf = context.getSharedPreferences(configName,
				Context.MODE_PRIVATE);
		return spf.getBoolean(key, defValue);
	}

	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		return getBoolean(context, "preference_default", key, defValue);
	}
}
