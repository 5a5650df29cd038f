/*
 * Reads, writes and removes string settings in one private preferences file that every caller
 * shares.
 */
package com.et.familymatter.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class Preference {

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences("familymatter", Context.MODE_PRIVATE);
	}

	public static String GetPreference(Context context, String key) {
		// A key that was never set reads as an empty string, not null.
		return get(context).getString(key, "");
	}

	/**
	 * commit writes synchronously, so a read right after this returns sees the value.
	 */
	public static void SetPreference(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static void RemovePreference(Context context, String key) {
		get(context).edit().remove(key).commit();
	}
}
