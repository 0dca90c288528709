/*
 * Stand-in for cocos2d-x's Cocos2dxHelper (the game engine's Java side, not rebuilt here): the
 * writable path is the app's files dir, and setStringForKey writes the SharedPreferences file
 * "Cocos2dxPrefsFile", the one the boot receivers read.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.res.AssetManager;

public class Cocos2dxHelper {
	private static Context context() {
		return Cocos2dxActivity.getContext();
	}

	public static String getCocos2dxWritablePath() {
		return context().getFilesDir().getAbsolutePath();
	}

	public static String getCocos2dxPackageName() {
		return context().getPackageName();
	}

	public static AssetManager getAssetManager() {
		return context().getAssets();
	}

	public static void setStringForKey(String key, String value) {
		context().getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString(key, value).commit();
	}
}
