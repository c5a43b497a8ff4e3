/*
 * Reads and writes strings in one private preferences file named galrinia, through a single
 * instance made on first use from the application context.
 */
package com.galrinia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
	private static SPUtil sInstance = null;
	private SharedPreferences mPreferences;

	private SPUtil(Context context) {
		mPreferences = context.getApplicationContext().getSharedPreferences("galrinia", Context.MODE_PRIVATE);
	}

	public static synchronized SPUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SPUtil(context);
		}
		return sInstance;
	}

	public String read(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void save(String key, String value) {
		// apply writes to disk in the background, but read sees the new value at once.
		mPreferences.edit().putString(key, value).apply();
	}
}
