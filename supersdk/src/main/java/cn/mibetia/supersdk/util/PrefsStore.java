/*
 * Each getInstance wraps the same app-private file anew, so wrappers share data but no Java state.
 * putString commits synchronously on the caller's thread.
 */
package cn.mibetia.supersdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in the SharedPreferences file "supersdk".
 */
public class PrefsStore {
	private final SharedPreferences prefs;

	private PrefsStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("supersdk", Context.MODE_PRIVATE);
	}

	public static PrefsStore getInstance(Context context) {
		return new PrefsStore(context);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
