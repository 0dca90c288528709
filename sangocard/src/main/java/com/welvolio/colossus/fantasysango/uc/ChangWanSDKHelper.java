/*
 * Gives callers one static method per SDK action. Each wraps the action's code from
 * ChangWanSDKHandler and its JSON argument, or an empty string, in a Message and sends it to
 * sangocard.getHandler(), so the SDK call itself runs later on that handler's thread. The SC_
 * constants are the event names the handler posts back through SangocardJniHelper.
 */
package com.welvolio.colossus.fantasysango.uc;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ChangWanSDKHelper extends Activity {

	/**
	 * These texts are passed unchanged to SangocardJniHelper as event names, so the receiving side
	 * sees exactly these strings.
	 */
	public static final String SC_SDK_INIT_SUCCESS = "CW_UNION_SDK_NOTIF_INIT_SUCCESS";
    public static final String SC_SDK_INIT_FAILED = "CW_UNION_SDK_NOTIF_INIT_FAILED";
    public static final String SC_SDK_LOGIN_SUCCESS = "CW_UNION_SDK_NOTIF_LOGIN_SUCCESS";
    public static final String SC_SDK_LOGIN_FAIL = "CW_UNION_SDK_NOTIF_LOGIN_FAIL";
    public static final String SC_SDK_LOGIN_CANCEL = "CW_UNION_SDK_NOTIF_LOGIN_CANCEL";
    public static final String SC_SDK_GET_ORDER_FAILED = "CW_UNION_SDK_NOTIF_GET_ORDERNUM_FAILED";
    public static final String SC_SWITCHING_ACCOUNT = "SwitchingAccount";
    public static final String SC_CANCEL_PAY = "CW_UNION_SDK_NOTIF_CANCEL_PAY";
    
    public static void initSDKData(String data)
    {
    	// A null data skips init and shows no message.
    	if (data != null) 
    	{
			Message msg = new Message();
			msg.what = ChangWanSDKHandler.MSG_INIT;
			msg.obj = data;
			sangocard.getHandler().sendMessage(msg);
		}
    }
    
    public static void Login()
    {
    	// Login and Logout are refused with a toast until the SDK reports init success; the other
    	// methods here post without that check.
    	if(sangocard.superSdk.isInitSuc()==false)
    	{
    		Toast.makeText(Cocos2dxActivity.getContext(),"SDK还没初始化.",Toast.LENGTH_LONG).show();
    	}
    	else
    	{
        	Message msg = new Message();
			msg.what = ChangWanSDKHandler.MSG_LOGIN;
			msg.obj = "";
			sangocard.getHandler().sendMessage(msg);
    	}
    }
    
    public static void Logout()
    {
    	if(sangocard.superSdk.isInitSuc()==false)
    	{
    		Toast.makeText(Cocos2dxActivity.getContext(),"SDK还没初始化.",Toast.LENGTH_LONG).show();
    	}
    	else
    	{
        	Message msg = new Message();
			msg.what = ChangWanSDKHandler.MSG_LOGOUT;
			msg.obj = "";
			sangocard.getHandler().sendMessage(msg);
    	}
    }
    
    public static void showPlatform()
    {
    	Message msg = new Message();
		msg.what = ChangWanSDKHandler.MSG_PLATROM;
		msg.obj = "";
		sangocard.getHandler().sendMessage(msg);
    }
    
    public static void recharge(String data)
    {
    	Message msg = new Message();
		msg.what = ChangWanSDKHandler.MSG_PAY_FIXED;
		// data must be the JSON the MSG_PAY_FIXED case parses: customInfo, productName, serverId
		// and an integer rechargeMoney.
		msg.obj = data;
		sangocard.getHandler().sendMessage(msg);
    }

    public static void CwCollectGameData(String data)
    {
    	Message msg = new Message();
		msg.what = ChangWanSDKHandler.MSG_COLLECT;
		msg.obj = data;
		sangocard.getHandler().sendMessage(msg);
    }

    public static void exit()
    {
    	Message msg = new Message();
		msg.what = ChangWanSDKHandler.MSG_EXIT;
		msg.obj = "";
		sangocard.getHandler().sendMessage(msg);
    }
    
    public static void switchAcccount()
    {
    	Message msg = new Message();
		msg.what = ChangWanSDKHandler.MSG_SWITCH_ACCCOUNT;
		msg.obj = "";
		sangocard.getHandler().sendMessage(msg);
    }
}
