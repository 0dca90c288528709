/*
 * Stand-in for the Google Play billing plugin (no store here): a product request is only logged,
 * and no activity result is ever the plugin's.
 */
package org.PayPlugin;

import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;

public class GooglePlayIABPlugin {
	public static void ReqItemInfo(JSONArray products) {
		Log.i("GooglePlayIABPlugin", "ReqItemInfo " + products);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void onDestroy() {
	}
}
