/*
 * Runs platform SDK requests that ChangWanSDKHelper posts as Messages: the what field picks the
 * operation and obj carries a JSON string of its parameters. Each case parses what it needs,
 * builds the SDK's info object and calls sangocard.superSdk. It then turns the SDK's callback
 * status code into an event name from ChangWanSDKHelper, which SangocardJniHelper posts to native
 * code with or without a data string. Login and logout need the SDK to be initialised first;
 * ChangWanSDKHelper checks that before posting them.
 */
package com.welvolio.colossus.fantasysango.uc;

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
	
	/**
	 * Values of Message.what; ChangWanSDKHelper sends these same constants, so renumbering here
	 * changes both sides together.
	 */
	public static final int MSG_INIT = 0;
	public static final int MSG_LOGIN = 1;
	public static final int MSG_COLLECT = 2;
	public static final int MSG_PLATROM = 3;
	public static final int MSG_PAY_FIXED = 4;
	public static final int MSG_EXIT = 5;
	public static final int MSG_SWITCH_ACCCOUNT = 6;
	public static final int MSG_LOGOUT = 7;

	private WeakReference<Cocos2dxActivity> mActivity; 

	public ChangWanSDKHandler(Cocos2dxActivity activity) {
		
		this.mActivity = new WeakReference<Cocos2dxActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case MSG_INIT:
		{
			String appID = "";
			String signKey = "";
			String packetID = "";
			int debugMode = 0;
			
			try 
			{
				// obj must be a JSON string; if a key is missing, that field and the ones read
				// after it keep their empty or zero defaults, and init still runs with them.
				JSONObject dataJson = new JSONObject((String)msg.obj);

				appID = dataJson.getString("appID");
				signKey = dataJson.getString("signKey");
				packetID = dataJson.getString("packetID");
				dataJson.getString("APPKey");
				debugMode = dataJson.getInt("debugMode");
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			InitInfo info = new InitInfo();
			info.setAppId(appID);
			info.setSignKey(signKey);
			info.setPacketid(packetID);
			info.setDebugMode(debugMode);
			
			sangocard.superSdk.init((Activity)Cocos2dxActivity.getContext(),info,new SuperInitListener(){
				
				@Override
				public void callback(int statusCode, String msg) {
					//打印初始化回调code
					Log.i("SDK code", ""+statusCode);
					// Code 100 reports success and 101 to 103 report failure with the code
					// forwarded as data, so 102 posts SC_SDK_INIT_FAILED with "102"; any other
					// code posts the failure event with no data.
					switch (statusCode) {
					/**
					 * 初始化成功
					 */
					case 100:
						SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SDK_INIT_SUCCESS);
						
						break;
					/**
					 * 初始化失败，附带错误码
					 */
					case 101:
					case 102:
					case 103:
						SangocardJniHelper.postNotification(ChangWanSDKHelper.SC_SDK_INIT_FAILED,String.valueOf(statusCode));
						
						break;
					default:
						//初始化失败
						SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SDK_INIT_FAILED);
						
						break;
					}
				}
			});
		}
		break;
		case MSG_LOGIN:
		{
			sangocard.superSdk.login((Activity)Cocos2dxActivity.getContext(), new SuperLoginListener(){
				@Override
				public void callback(int statusCode, SuperLogin superLogin) {
					// 116 is the only code that reports a logged-in user; any code not listed is
					// reported the same way as 105, as a cancel.
					switch (statusCode) {
					case 116:
					{
						// The data is the open id and the token joined by a vertical bar: open id
						// abc and token xyz give "abc|xyz".
						SangocardJniHelper.postNotification(ChangWanSDKHelper.SC_SDK_LOGIN_SUCCESS,superLogin.getOpenid() + "|" + superLogin.getToken());
					}
						break;
					case 115:
					{
						SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SDK_LOGIN_FAIL);
						
					}
						break;

					case 105:
					{
						SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SDK_LOGIN_CANCEL);
					}
						break;

					case 117:
					{
						SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SWITCHING_ACCOUNT);
					}
						break;
						
					default:
					{
						SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SDK_LOGIN_CANCEL);
					}
						break;
					}
					
	            }
	        });
		}
		 break;
		case MSG_COLLECT:
		{
			int iDataType = 0;
			String strServerID = "";
			String strServerName = "";
			String strRoleName = "";
			String strRoleUid = "";
			String strLevel = "";
			
			try 
			{
				JSONObject dataJson = new JSONObject((String)msg.obj);

				// Same parse rule as init: a missing key leaves that field and the later ones at
				// their defaults, and the data is still sent.
				iDataType = dataJson.getInt("iDataType");
				strServerID = dataJson.getString("strServerID");
				strServerName = dataJson.getString("strServerName");
				strRoleUid = dataJson.getString("strRoleUid");
				strRoleName = dataJson.getString("strRoleName");
				strLevel = dataJson.getString("strLevel");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The last argument is the fixed text "create role", whatever iDataType holds.
			CollectInfo collectInfo = new CollectInfo(iDataType, strServerID, strServerName, strRoleUid, strRoleName, strLevel, "create role");
			sangocard.superSdk.collectData((Activity)Cocos2dxActivity.getContext(), collectInfo);
		}
		break;
		case MSG_PLATROM:
		{
			// With null as the second argument, this case posts no event to native code.
			sangocard.superSdk.enterPlatform((Activity)Cocos2dxActivity.getContext(),null);
		}
		break;
		case MSG_PAY_FIXED:
		{
			String customInfo = "";
			String productName = "";
			String serverId = "";
			int rechargeMoney = 0;

			try {
				// A missing key leaves rechargeMoney at 0 or the strings empty, and pay is still
				// called with those values.
				JSONObject dataJson = new JSONObject((String)msg.obj);
				
				customInfo = dataJson.getString("customInfo");
				productName = dataJson.getString("productName");
				serverId = dataJson.getString("serverId");
				rechargeMoney = dataJson.getInt("rechargeMoney");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// rechargeMoney is passed twice, once as given and once times ten, so 6 becomes 6 and
			// 60; the third argument is the fixed text "钻石".
			PayInfo payInfo = new PayInfo(rechargeMoney,serverId,"钻石",productName,rechargeMoney*10,customInfo);
			sangocard.superSdk.pay((Activity)Cocos2dxActivity.getContext(), true, payInfo, new SuperPayListener(){
				@Override
				public void callback(int statusCode, String msg) {
					
		            // Codes 108 and 112 post nothing; 118 and any unlisted code post
		            // SC_CANCEL_PAY, and 109 or 113 post SC_SDK_GET_ORDER_FAILED.
		            switch (statusCode){
		            case 108:
		            case 112:
		            	break;

		            /**
		             * 取消购买
		             */
		            case 118:
		            	SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_CANCEL_PAY);
		            	break;
		            	
		            case 109:
		            case 113:
		            	SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_SDK_GET_ORDER_FAILED);
		            	break;

		            default:
		            	SangocardJniHelper.postNotificationOnly(ChangWanSDKHelper.SC_CANCEL_PAY);
		            	break;
		            }
					
				}
			});
		}
		break;
		case MSG_EXIT:
		{
			// If the SDK shows its own exit dialog, logout runs at once; otherwise the game asks
			// for confirmation first. In both paths the app ends only when the logout callback
			// returns 107.
			if(sangocard.superSdk.isHasThirdExitPopupDialog()){
	               sangocard.superSdk.logout(sangocard.instance,new SuperLogoutListener(){
	                   @Override
	                   public void callback(int statusCode, String msg) {
	                       switch (statusCode){
	                           case 107:
	                               // Releases the SDK before killing this process; any other
	                               // status leaves the app running.
	                               sangocard.superSdk.onDestroy(sangocard.instance);
	                               android.os.Process.killProcess(android.os.Process.myPid());
	                               break;
	                       }
	                   }
	               });
	           }else
	          {
	               // Cancel just closes the dialog; OK runs the same logout-then-kill sequence as
	               // the branch above.
	               new AlertDialog.Builder((Activity)Cocos2dxActivity.getContext())
	                       .setTitle("提示")
	                       .setMessage("确定退出吗？")
	                       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                           @Override
	                           public void onClick(DialogInterface dialog, int which) {
	                               sangocard.superSdk.logout(sangocard.instance,new SuperLogoutListener(){
	                                   @Override
	                                   public void callback(int statusCode, String msg) {
	                                       switch (statusCode){
	                                           case 107:
	                                               sangocard.superSdk.onDestroy(sangocard.instance);
	                                               android.os.Process.killProcess(android.os.Process.myPid());
	                                               break;
	                                       }
	                                   }
	                               });
	                           }
	                       }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                   @Override
	                   public void onClick(DialogInterface dialog, int which) {

	                   }
	               }).show();
	          }
		}
		break;
		case MSG_SWITCH_ACCCOUNT:
		{
			// Takes no listener and posts no event itself.
			sangocard.superSdk.switchAccount(sangocard.instance);
		}
		break;
		case MSG_LOGOUT:
		{
			Log.i("SDK MSG_LOGOUT", "MSG_LOGOUT");
			// The listener ignores every status, so unlike MSG_EXIT this logout neither ends the
			// process nor notifies native code.
			sangocard.superSdk.logout(sangocard.instance,new SuperLogoutListener(){
                @Override
                public void callback(int statusCode, String msg) {
                	
                }
            });
		}
		break;
		default:
			break;
		}
		
	}
}
