/*
 * Static entry points that wrap each SDK request in a Message, with the request type in what and
 * its argument in obj. Each message goes to the handler from sangocard.getHandler(), so
 * ChangWanSDKHandler does the SDK work on that handler's thread. The string constants are the
 * notification keys that the handler posts back to native code.
 */
package com.welvolio.colossus.fantasysango.ewan;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ChangWanSDKHelper extends Activity {
    public static final String SC_SDK_INIT_SUCCESS = "CW_UNION_SDK_NOTIF_INIT_SUCCESS";	
    public static final String SC_SDK_INIT_FAILED = "CW_UNION_SDK_NOTIF_INIT_FAILED";
    public static final String SC_SDK_GET_ORDER_FAILED = "CW_UNION_SDK_NOTIF_GET_ORDERNUM_FAILED";
    public static final String SC_SDK_LOGIN_SUCCESS = "CW_UNION_SDK_NOTIF_LOGIN_SUCCESS";    
    public static final String SC_SDK_LOGIN_CANCEL = "CW_UNION_SDK_NOTIF_LOGIN_CANCEL";
    public static final String SC_SDK_LOGIN_FAIL = "CW_UNION_SDK_NOTIF_LOGIN_FAIL";
    public static final String SC_SWITCHING_ACCOUNT = "SwitchingAccount";
    public static final String SC_CANCEL_PAY = "CW_UNION_SDK_NOTIF_CANCEL_PAY";
    
    public static void initSDKData(String jsonData) {
    	// A null JSON string drops the init request without any notification.
    	if (jsonData != null) {
			Message msg = new Message();
			msg.what = ChangWanSDKHandler.MSG_INIT;
			msg.obj = jsonData;
			sangocard.getHandler().sendMessage(msg);
    	}
    }
    
    public static void Login() {
    	// Login and Logout are the only requests gated on successful init. Otherwise a long toast
    	// is shown and no message is sent.
    	if (sangocard.superSdk.isInitSuc()) {
        	Message msg = new Message();
        	msg.what = ChangWanSDKHandler.MSG_LOGIN;
        	msg.obj = "";
        	sangocard.getHandler().sendMessage(msg);
    	} else {
    		Toast.makeText(Cocos2dxActivity.getContext(), "SDK还没初始化.", Toast.LENGTH_LONG).show();
    	}
    }
    
    public static void Logout() {
    	if (sangocard.superSdk.isInitSuc()) {
	    	Message msg = new Message();
	    	msg.what = ChangWanSDKHandler.MSG_LOGOUT;
	    	msg.obj = "";
	    	sangocard.getHandler().sendMessage(msg);
    	} else {
    		Toast.makeText(Cocos2dxActivity.getContext(), "SDK还没初始化.", Toast.LENGTH_LONG).show();
    	}
    }
    
    public static void showPlatform() {
    	Message msg = new Message();
    	msg.what = ChangWanSDKHandler.MSG_PLATROM;
    	msg.obj = "";
    	sangocard.getHandler().sendMessage(msg);
    }
    
    /**
     * The JSON is not checked here. A malformed string is caught by the handler, which then
     * requests payment with its default values.
     */
    public static void recharge(String dataJson) {
    	Message msg = new Message();
    	msg.what = ChangWanSDKHandler.MSG_PAY_FIXED;
    	msg.obj = dataJson;
    	sangocard.getHandler().sendMessage(msg);
    }
    
    public static void CwCollectGameData(String dataJson) {
    	Message msg = new Message();
    	msg.what = ChangWanSDKHandler.MSG_COLLECT;
    	msg.obj = dataJson;
    	sangocard.getHandler().sendMessage(msg);
    }
    
    /**
     * Sends no JSON; the handler chooses between the SDK's own exit dialog and a confirmation
     * dialog.
     */
    public static void exit() {
    	Message msg = new Message();
    	msg.what = ChangWanSDKHandler.MSG_EXIT;
    	msg.obj = "";
    	sangocard.getHandler().sendMessage(msg);
    }
    
    public static void switchAcccount() {
    	Message msg = new Message();
    	msg.what = ChangWanSDKHandler.MSG_SWITCH_ACCCOUNT;
    	msg.obj = "";
    	sangocard.getHandler().sendMessage(msg);
    }
    
}
