/*
 * Stand-in for the social SDK's WeChat callback activity (no WeChat here): it opens and finishes.
 */
package com.example.ewansocialsdk.weixin;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
