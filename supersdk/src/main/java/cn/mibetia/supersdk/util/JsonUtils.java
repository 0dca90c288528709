/*
 * Each reader hands off to org.json's opt method. A value of another type is converted where
 * org.json can convert it, so the string "12" read by getInt gives 12; otherwise the default is
 * returned.
 */
package cn.mibetia.supersdk.util;

import org.json.JSONObject;

/**
 * Reads optional reply fields: a missing key gives "" or 0 and never throws.
 */
public class JsonUtils {
	public static String getString(JSONObject json, String key) {
		return json.optString(key, "");
	}

	public static int getInt(JSONObject json, String key) {
		return json.optInt(key, 0);
	}

	public static long getLong(JSONObject json, String key) {
		return json.optLong(key, 0);
	}
}
