/*
 * Stand-in for cocos2d-x's Cocos2dxActivity (the game engine's Java side, not rebuilt here): it keeps
 * the running activity and shows the engine's toasts; the engine's scenes are not drawn.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

public abstract class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity sContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
	}

	public static Context getContext() {
		return sContext;
	}

	public void showToast(final String title, final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Cocos2dxActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
