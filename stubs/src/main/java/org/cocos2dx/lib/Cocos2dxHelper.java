/*
 * Stand-in for cocos2d-x's Cocos2dxHelper (the game engine's Java side, not rebuilt here): the
 * writable path is the app's files dir, and setStringForKey writes the SharedPreferences file
 * "Cocos2dxPrefsFile", the one the boot receivers read.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.res.AssetManager;

public class Cocos2dxHelper {
	private static Activity sActivity;

	static void init(Activity activity) {
		sActivity = activity;
	}

	public static String getCocos2dxWritablePath() {
		return sActivity.getFilesDir().getAbsolutePath();
	}

	public static String getCocos2dxPackageName() {
		return sActivity.getPackageName();
	}

	public static AssetManager getAssetManager() {
		return sActivity.getAssets();
	}

	public static void setStringForKey(String key, String value) {
		sActivity.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString(key, value).commit();
	}
}
