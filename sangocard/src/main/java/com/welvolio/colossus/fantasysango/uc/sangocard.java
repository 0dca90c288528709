/*
 * Loads the native game library once, when the class loads. Every onCreate then replaces the
 * static activity and handler with new ones, and until the first onCreate getHandler returns null.
 */
package com.welvolio.colossus.fantasysango.uc;

import android.os.Bundle;

import cn.mibetia.supersdk.open.SuperPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The uc build's main activity. ChangWanSDKHelper and ChangWanSDKHandler reach the SDK, this
 * activity and its handler through the statics below.
 */
public class sangocard extends Cocos2dxActivity {
	public static sangocard instance;
	public static SuperPlatform superSdk = SuperPlatform.getInstance();
	private static ChangWanSDKHandler mHandler;

	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mHandler = new ChangWanSDKHandler(this);
	}

	public static ChangWanSDKHandler getHandler() {
		return mHandler;
	}
}
