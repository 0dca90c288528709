/*
 * Turns each platform request into a Message with an AnySDKHandler code in what and its string
 * payload in obj, and sends it to the handler from sangocard.getHandler(), so the work runs on
 * that handler's thread rather than the caller's. The SC_ constants are the notification names
 * that go back to native code through SangocardJniHelper.
 */
package com.welvolio.colossus.fantasysango;

import android.app.Activity;
import android.os.Message;

public class AnySDKHelper extends Activity
{
	public static final String SC_SDK_INIT_SUCCESS		= "CW_UNION_SDK_NOTIF_INIT_SUCCESS";
	public static final String SC_SDK_LOGIN_SUCCESS		= "CW_UNION_SDK_NOTIF_LOGIN_SUCCESS";
	public static final String SC_SDK_LOGIN_FAIL		= "CW_UNION_SDK_NOTIF_LOGIN_FAIL";
	public static final String SC_SDK_LOGIN_CANCEL		= "CW_UNION_SDK_NOTIF_LOGIN_CANCEL";
	public static final String SC_CANCEL_PAY			= "CW_UNION_SDK_NOTIF_CANCEL_PAY";
	public static final String SC_SDK_INIT_FAILED		= "CW_UNION_SDK_NOTIF_INIT_FAILED";
	public static final String SC_SDK_GET_ORDER_FAILED	= "CW_UNION_SDK_NOTIF_GET_ORDERNUM_FAILED";
	public static final String SC_SWITCHING_ACCOUNT		= "SwitchingAccount";

	public static boolean isThirdUserSys()
	{
		return true;
	}

	public static String getChannelId()
	{
		return "";
	}

	/**
	 * A null config sends nothing, so init never starts; any non-null string, even an empty one,
	 * is queued as MSG_INIT.
	 */
	public static void initSDKData(String sdkCfg)
	{
		if (sdkCfg !=null)
		{
			Message message = new Message();
			message.what 	= AnySDKHandler.MSG_INIT;
			message.obj 	= sdkCfg;
	        sangocard.getHandler().sendMessage(message);
		}
	}
	
	public static void Login()
	{
		Message v_message 	= new Message();
		v_message.what 		= AnySDKHandler.MSG_LOGIN;
		v_message.obj 		= "";	
        sangocard.getHandler().sendMessage(v_message);
	}

	public static void Logout()
	{
		Message v_message 	= new Message();
		v_message.what 		= AnySDKHandler.MSG_LOGOUT;
		v_message.obj 		= "";
        sangocard.getHandler().sendMessage(v_message);
	}

	public static void showPlatform()
	{
		Message v_message 	= new Message();
		v_message.what 		= AnySDKHandler.MSG_PLATROM;
		v_message.obj 		= "";
        sangocard.getHandler().sendMessage(v_message);
	}

	public static void switchAcccount()
	{
		Message v_message 	= new Message();
		v_message.what 		= AnySDKHandler.MSG_SWITCH_ACCCOUNT;
		v_message.obj 		= "";
        sangocard.getHandler().sendMessage(v_message);
	}
	
	/**
	 * GetInfo must be the JSON string that MSG_PAY_FIXED parses, with the keys customInfo,
	 * productName, serverId and rechargeMoney.
	 */
	public static void recharge(String GetInfo)
	{
		Message v_message 	= new Message();
		v_message.what 		= AnySDKHandler.MSG_PAY_FIXED;
		v_message.obj 		= GetInfo;
        sangocard.getHandler().sendMessage(v_message);
	}

	/**
	 * DataInfo is the role JSON read by MSG_COLLECT; it also sets the role that later payments
	 * use.
	 */
	public static void CwCollectGameData(String DataInfo)
	{
		Message message = new Message();
		message.what = AnySDKHandler.MSG_COLLECT;
		message.obj = DataInfo;
        sangocard.getHandler().sendMessage(message);
	}

	public static void exit()
	{  
		Message message 	= new Message();
		message.what 		= AnySDKHandler.MSG_EXIT;
		message.obj 		= "";
        sangocard.getHandler().sendMessage(message);
	}
}
