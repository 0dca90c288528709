/*
 * Runs the SDK operations requested by ChangWanSDKHelper on this handler's thread, choosing one by
 * msg.what. For init, collect and pay, msg.obj is a JSON string whose fields are parsed first; the
 * other requests ignore it. The SDK instance and activity come from the static sangocard fields.
 * The SDK callbacks turn result codes into notification keys from ChangWanSDKHelper, which go to
 * native code through SangocardJniHelper.
 */
package com.welvolio.colossus.fantasysango.ewan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.mibetia.supersdk.open.CollectInfo;
import cn.mibetia.supersdk.open.InitInfo;
import cn.mibetia.supersdk.open.PayInfo;
import cn.mibetia.supersdk.open.SuperInitListener;
import cn.mibetia.supersdk.open.SuperLogin;
import cn.mibetia.supersdk.open.SuperLoginListener;
import cn.mibetia.supersdk.open.SuperLogoutListener;
import cn.mibetia.supersdk.open.SuperPayListener;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangWanSDKHandler extends Handler {

	public static final int MSG_INIT = 0;
	public static final int MSG_LOGIN = 1;
	public static final int MSG_COLLECT = 2;
	public static final int MSG_PLATROM = 3;
	public static final int MSG_PAY_FIXED = 4;
	public static final int MSG_EXIT = 5;
	public static final int MSG_SWITCH_ACCCOUNT = 6;
	public static final int MSG_LOGOUT = 7;

	/**
	 * Held weakly so this handler does not keep the activity from being collected.
	 */
	private WeakReference<Cocos2dxActivity> mActivity;

	public ChangWanSDKHandler(Cocos2dxActivity activity) {
		mActivity = new WeakReference<Cocos2dxActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_INIT: {
			// These defaults stay for any field not read, because parsing stops at the first
			// missing key. If packetID is absent, packetID, APPKey and debugMode all keep their
			// defaults, and init still runs.
			String appID = "";
			String signKey = "";
			String packetID = "";
			String APPKey = "";
			int debugMode = 0;
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				appID = json.getString("appID");
				signKey = json.getString("signKey");
				packetID = json.getString("packetID");
				APPKey = json.getString("APPKey");
				debugMode = json.getInt("debugMode");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			InitInfo initInfo = new InitInfo();
			initInfo.setAppId(appID);
			initInfo.setSignKey(signKey);
			initInfo.setPacketid(packetID);
			initInfo.setDebugMode(debugMode);

			sangocard.superSdk.init(
					(Activity) Cocos2dxActivity.getContext(), initInfo, new SuperInitListener() {
						@Override
						public void callback(int code, String msg) {
							Log.i("SDK code", "" + code);
							// Code 100 posts success with no value. Codes 101 to 103 post failure
							// with the code as text, for example "102". Any other code posts
							// failure without a value.
							switch (code) {
							case 100:
								SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SDK_INIT_SUCCESS);
								break;
							case 101:
							case 102:
							case 103:
								SangocardJniHelper.postNotification(ChangWanSDKHelper.SC_SDK_INIT_FAILED,"" +code);
								break;
							default:
								SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SDK_INIT_FAILED);
							}
						}
					});
			break;
		}
		case MSG_LOGIN:
			sangocard.superSdk.login(
					(Activity) Cocos2dxActivity.getContext(), new SuperLoginListener() {
						@Override
						public void callback(int code, SuperLogin info) {
							switch (code) {
							case 105:
								SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SDK_LOGIN_CANCEL);
								break;
							case 115:
								SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SDK_LOGIN_FAIL);
								break;
							// The value joins the open id and token with a bar, so open id abc and
							// token xyz give "abc|xyz".
							case 116: {
								SangocardJniHelper.postNotification(ChangWanSDKHelper.SC_SDK_LOGIN_SUCCESS,
										info.getOpenid() + "|" + info.getToken());
								break;
							}
							case 117: {
								SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SWITCHING_ACCOUNT);
								break;
							}
							// Code 105 and any unlisted code both post a login cancel; only 115
							// posts a failure.
							default:
								SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SDK_LOGIN_CANCEL);
							}
						}
					});
			break;
		case MSG_COLLECT: {
			int iDataType = 0;
			String strServerID = "";
			String strServerName = "";
			String strRoleName = "";
			String strRoleUid = "";
			String strLevel = "";
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				iDataType = json.getInt("iDataType");
				strServerID = json.getString("strServerID");
				strServerName = json.getString("strServerName");
				strRoleUid = json.getString("strRoleUid");
				strRoleName = json.getString("strRoleName");
				strLevel = json.getString("strLevel");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The last argument is the fixed text "create role", whatever iDataType says.
			CollectInfo collectInfo = new CollectInfo(iDataType, strServerID,
					strServerName, strRoleUid, strRoleName, strLevel,
					"create role");
			sangocard.superSdk.collectData(
					(Activity) Cocos2dxActivity.getContext(), collectInfo);
			break;
		}
		case MSG_PLATROM:
			sangocard.superSdk.enterPlatform(
					(Activity) Cocos2dxActivity.getContext(), null);
			break;
		case MSG_PAY_FIXED: {
			String customInfo = "";
			String productName = "";
			String serverId = "";
			int rechargeMoney = 0;
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				customInfo = json.getString("customInfo");
				productName = json.getString("productName");
				serverId = json.getString("serverId");
				rechargeMoney = json.getInt("rechargeMoney");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// rechargeMoney is passed as is and again multiplied by ten, so 6 gives 6 and 60.
			PayInfo sdkParams = new PayInfo(rechargeMoney, serverId, "钻石",
					productName, rechargeMoney*10, customInfo);
			sangocard.superSdk.pay(
					(Activity) Cocos2dxActivity.getContext(), true, sdkParams,
					new SuperPayListener() {
						@Override
						public void callback(int code, String msg) {
							// Codes 108 and 112 post nothing, 109 and 113 post an order failure,
							// and 118 and every other code post a pay cancel.
							switch (code) {
							case 108:
							case 112:
								break;
							case 109:
							case 113:
								SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SDK_GET_ORDER_FAILED);
								break;
							case 118:
								SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_CANCEL_PAY);
								break;
							default:
								SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_CANCEL_PAY);
							}
						}
					});
			break;
		}
		case MSG_EXIT:
			// When the SDK reports its own exit dialog, logout runs at once. Otherwise a
			// confirmation dialog runs the same logout, but only from its positive button.
			if (sangocard.superSdk.isHasThirdExitPopupDialog()) {
				sangocard.superSdk
						.logout(sangocard.instance,
								new SuperLogoutListener() {
									@Override
									public void callback(int code,
											String message) {
										// Only code 107 destroys the SDK and kills the process;
										// any other logout result leaves the app running.
										switch (code) {
										case 107:
											sangocard.superSdk
													.onDestroy(sangocard.instance);
											android.os.Process
													.killProcess(android.os.Process
															.myPid());
										}
									}
								});
			} else {
				new AlertDialog.Builder(
						(Activity) Cocos2dxActivity.getContext())
						.setTitle("提示")
						.setMessage("确定退出吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										sangocard.superSdk
												.logout(sangocard.instance,
														new SuperLogoutListener() {
															@Override
															public void callback(
																	int code,
																	String message) {
																switch (code) {
																case 107:
																	sangocard.superSdk
																			.onDestroy(sangocard.instance);
																	android.os.Process
																			.killProcess(android.os.Process
																					.myPid());
																}
															}
														});
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									// The negative button does nothing beyond the dialog's own
									// dismissal.
									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).show();
			}

			break;
		case MSG_SWITCH_ACCCOUNT:
			sangocard.superSdk.switchAccount(sangocard.instance);
			break;
		case MSG_LOGOUT:
			Log.i("SDK MSG_LOGOUT", "MSG_LOGOUT");
			// Because the callback is empty, native code gets no notice of the logout result.
			sangocard.superSdk.logout(sangocard.instance, new SuperLogoutListener() {
				
				@Override
				public void callback(int code, String message) {
					
				}
			});
			break;
		}
	}
}
