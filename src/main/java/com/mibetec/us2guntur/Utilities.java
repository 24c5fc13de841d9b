package com.mibetec.us2guntur;

import android.content.Context;
import android.provider.Settings;

import java.text.DecimalFormat;

/**
 * The app's preferences, kept in one SharedPreferences file, the device id and the price format.
 */
public class Utilities {

	private static final String PREFS_NAME = "us2guntur";

	public static String loadPref(Context context, String key, String defaultValue) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	public static void savePref(Context context, String key, String value) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * Two decimals, for example 9.5 gives "9.50".
	 */
	public static String getDecimalFormat(double value) {
		return new DecimalFormat("0.00").format(value);
	}
}
