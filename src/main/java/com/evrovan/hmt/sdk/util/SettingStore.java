/*
 * Stores long and string settings in a private SharedPreferences file through a static preferences
 * object and editor. init must run before any getter or setter, because those use the static
 * fields it sets. Each setter commits synchronously, and missing keys read as 0 or null.
 */
package com.evrovan.hmt.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingStore {
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;

	private static SettingStore instance;

	private SettingStore() {
		super();
	}

	public static SettingStore getInstance() {
		if (instance == null) {
			instance = new SettingStore();
		}
		return instance;
	}

	/**
	 * Calling init again replaces the shared preferences and editor for all callers.
	 */
	public static void init(Context context) {
		prefs = context.getSharedPreferences("OppoSdkSetting", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public synchronized long getLong(String k) {
		return prefs.getLong(k, 0);
	}

	public synchronized void setLong(String k, long v) {
		editor.putLong(k, v);
		editor.commit();
	}

	public synchronized String getString(String k) {
		return prefs.getString(k, null);
	}

	public synchronized void setString(String k, String v) {
		editor.putString(k, v);
		editor.commit();
	}
}
