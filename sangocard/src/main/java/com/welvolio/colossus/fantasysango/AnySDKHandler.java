/*
 * Runs the UC game SDK for the Cocos2d-x activity on request. AnySDKHelper posts Messages with a
 * code in what and, for collect and pay, a JSON string in obj, and handleMessage sends each one to
 * an SDK call. SDK results come back through callback listeners, which either report to native
 * code through SangocardJniHelper notifications or lead into further SDK calls such as a new init
 * or a new login. The role id and name from the latest collect message are kept in static fields
 * and reused by later payments. The SDK has to be initialised before login, and a successful login
 * creates and shows the float button.
 */
package com.welvolio.colossus.fantasysango;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AnySDKHandler extends Handler {
    
    /**
     * Message codes that AnySDKHelper puts in Message.what; handleMessage has cases for init,
     * login, platform, collect, pay, exit and logout.
     */
    public final static int MSG_INIT                    = 0;
    public final static int MSG_LOGIN                   = 1;
    public final static int MSG_COLLECT                 = 2;
    public final static int MSG_PLATROM                 = 3;
    public final static int MSG_PAY_FIXED               = 4;
    public final static int MSG_EXIT                    = 5;
    public final static int MSG_SWITCH_ACCCOUNT         = 6;
    public final static int MSG_LOGOUT                  = 7;

    private WeakReference<Cocos2dxActivity> mActivity;
    /**
     * Activity used as the Context and UI-thread host for the SDK calls below; it is read from
     * sangocard.instance when the handler is built, so that instance must already exist then.
     */
    sangocard me = null;
    /**
     * Server id sent to the SDK both at init and with each payment; it stays 0 whatever the
     * incoming data says.
     */
    final int ServerId = 0;
    /**
     * Static and shared: MSG_COLLECT sets RoleId and RoleName and MSG_PAY_FIXED reads them, so a
     * payment made before any collect sends empty role id and name.
     */
    static String RoleId = "";
    static String RoleName = "";
    static Boolean initThirdSDK             = false;
    
    public AnySDKHandler(Cocos2dxActivity activity) {
        mActivity = new WeakReference<Cocos2dxActivity>(activity);
        me = sangocard.instance;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Runs on the thread of this Handler's Looper; a code without a case falls to default and
        // does nothing.
        switch (msg.what) {
            case MSG_INIT:
                ucSdkInit();
                break;

            case MSG_LOGIN:
                ucSdkLogin();
                break;

            case MSG_PLATROM:
                ucSdkEnterUserCenter();
                break;

            case MSG_COLLECT:

                try {
                    // Expects a JSON string such as
                    // {"strRoleUid":"r1","strRoleName":"hero","strLevel":"5","strServerID":"3","strServerName":"S3"},
                    // which becomes roleId r1, roleName hero, roleLevel 5, zoneId 3 and zoneName
                    // S3 in the loginGameRole submission.
                    JSONObject dataJson = new JSONObject((String)msg.obj);
                    // RoleId and RoleName are stored before the other keys are read, so if a later
                    // key is missing they stay updated even though nothing is submitted.
                    RoleId = dataJson.getString("strRoleUid");
                    RoleName = dataJson.getString("strRoleName");
                    JSONObject jsonExData = new JSONObject();
                    jsonExData.put("roleId", dataJson.getString("strRoleUid"));
                    jsonExData.put("roleName", dataJson.getString("strRoleName"));
                    jsonExData.put("roleLevel", dataJson.getString("strLevel"));
                    jsonExData.put("zoneId", dataJson.getString("strServerID"));
                    jsonExData.put("zoneName", dataJson.getString("strServerName"));
                    UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
                    
                } catch (JSONException e) {
                    // A JSONException from bad JSON or a missing key is only logged, and no
                    // notification goes back to native code.
                    e.printStackTrace();
                }
                break;

            case MSG_PAY_FIXED:
                {
                    // These defaults keep both variables definitely assigned; if the parse fails,
                    // the break leaves the case before either one is used.
                    String customInfo = "";
                    String rechargeMoney = "";

                    try
                    {
                        // For
                        // {"customInfo":"c1","productName":"gem","serverId":"9","rechargeMoney":"6"}
                        // the payment carries custom info c1, amount 6 and server id 0.
                        JSONObject dataJson = new JSONObject((String)msg.obj);
                        customInfo = dataJson.getString("customInfo");
                        // only required to be present
                        dataJson.getString("productName");
                        dataJson.getString("serverId");
                        rechargeMoney =dataJson.getString("rechargeMoney");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // A payment that can't be read is reported to the engine as not paid.
                        SangocardJniHelper.postNotificationOnly(AnySDKHelper.SC_CANCEL_PAY);
                        break;
                    }
                    
                    PaymentInfo pInfo = new PaymentInfo();
                    pInfo.setCustomInfo(customInfo);
                    // The server id is sent as ServerId whatever serverId the JSON carries.
                    pInfo.setServerId(ServerId);
                    // The role comes from the last MSG_COLLECT, not from this message.
                    pInfo.setRoleId(RoleId);
                    pInfo.setRoleName(RoleName);
                    // rechargeMoney has to be a whole-number string, because Integer.parseInt does
                    // not accept a value such as 6.5.
                    pInfo.setAmount(Integer.parseInt(rechargeMoney));
                    
                    try {
                        // The outcome arrives later in payResultListener rather than here; a
                        // null-listener exception is ignored.
                        UCGameSDK.defaultSDK().pay(me.getApplicationContext(), pInfo, payResultListener);
                    } catch (UCCallbackListenerNullException e) {
                    }
                }
                break;

            case MSG_EXIT:
                ucSdkExit();
                break;
            case MSG_LOGOUT:
                ucSdkLogout();
                break;
            default:
                break;
        }
    }
    
    /**
     * Registers the logout listener first, then sets orientation and login UI and calls initSDK
     * with the game parameters; only code 0 from init posts SC_SDK_INIT_SUCCESS, and other codes
     * post nothing.
     */
    private void ucSdkInit()
    {
        try {
            // On status -10 this listener calls ucSdkInit again, which registers a new listener
            // and runs init again.
            UCGameSDK.defaultSDK().setLogoutNotifyListener(
                    new UCCallbackListener<String>() {
                        @Override
                        public void callback(int statuscode, String msg) {
                            String s = "游戏接收到用户退出通知。" + msg + statuscode;
                            Log.e("UCGameSDK", s);
                            // These are separate ifs, but each code matches at most one of them:
                            // -10 runs init again, -11 logs in, 0 removes the float button and
                            // logs in again, and -2 logs out.
                            if (statuscode == -10) {
                                // re-init
                                ucSdkInit();
                            }
                            if (statuscode == -11) {
                                // return to login
                                ucSdkLogin();
                            }
                            if (statuscode == 0) {
                                ucSdkDestoryFloatButton();
                                ucSdkLogin();
                            }
                            if (statuscode == -2) {
                                ucSdkLogout();
                            }
                        }
                    });
        } catch (UCCallbackListenerNullException e) {
        }

        try {
            
            // The ids are fixed values passed as given; ServerId is the same 0 that payments use.
            GameParamInfo gpi = new GameParamInfo();
            gpi.setCpId(56594);
            gpi.setGameId(556856);
            gpi.setServerId(ServerId);
            gpi.setFeatureSwitch(new FeatureSwitch(true,false));
            
            UCGameSDK.defaultSDK().setOrientation(
                    UCOrientation.PORTRAIT);

            UCGameSDK.defaultSDK().setLoginUISwitch(
                    UCLoginFaceType.USE_WIDGET);
            UCGameSDK.defaultSDK().initSDK(
                    me, UCLogLevel.DEBUG, false, gpi,
                    new UCCallbackListener<String>() {
                        @Override
                        public void callback(int code, String msg) {
                            Log.e("UCGameSDK", "UCGameSDK初始化接口返回数据 msg:"
                                    + msg + ",code:" + code  + ",debug:" + "false\n");
                            // Only code 0 notifies native code; any other code is just logged
                            // above.
                            switch (code) {
                                case 0:
                                    SangocardJniHelper.postNotificationOnly(AnySDKHelper.SC_SDK_INIT_SUCCESS);
                                    break;

                                default:
                                    break;
                            }

                        }
                    });
        } catch (UCCallbackListenerNullException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            // Any other exception during setup or init is logged, so no init notification of
            // either kind reaches native code.
            e.printStackTrace();
        }

    }
    
    /**
     * Receives pay results: on status 0 with an order, it prints the order id, amount, pay way and
     * pay way name to standard output. Every other status is ignored, so no paid or cancel
     * notification is posted from here.
     */
    private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
        public void callback(int statuscode, OrderInfo orderInfo) {
            if (statuscode == 0
                    && orderInfo != null) {
                String ordereId = orderInfo.getOrderId();
                float orderAmount = orderInfo.getOrderAmount();
                int payWay = orderInfo.getPayWay();
                String payWayName = orderInfo.getPayWayName();
                System.out.print(ordereId + "," + orderAmount + ","
                        + payWay + "," + payWayName);
            }
        };
    };
    
    /**
     * Login always runs inside a runnable on the UI thread, whichever thread calls it, including
     * SDK callbacks.
     */
    private void ucSdkLogin()
    {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 用户监听器
                    UCCallbackListener<String> loginCallbackListener = 
                            new UCCallbackListener<String>() {
                        
                        public void callback(int code, String msg) {
                            Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:" + "code=" + code
                                    + ",msg=" + msg);
                            switch (code) {

                                // On success the float button is created and then shown, each
                                // queued in that order, and native code receives
                                // SC_SDK_LOGIN_SUCCESS with the value of getSid().
                                case 0:
                                {
                                     ucSdkCreateFloatButton();
                                     ucSdkShowFloatButton();

                                    SangocardJniHelper.postNotification(AnySDKHelper.SC_SDK_LOGIN_SUCCESS,
                                                                        UCGameSDK.defaultSDK().getSid());
                                    break;
                                }
                                // -10 runs init again, which posts SC_SDK_INIT_SUCCESS on success
                                // but does not log in by itself.
                                case -10:
                                {
                                    ucSdkInit();
                                    break;
                                }
                                // -600 reports a cancelled login; codes not listed here post
                                // nothing.
                                case -600:
                                {
                                     SangocardJniHelper.postNotificationOnly(AnySDKHelper.SC_SDK_LOGIN_CANCEL);
                                    break;
                                }
                            }
                        }
                    };

                    UCGameSDK.defaultSDK().login(me,
                            loginCallbackListener);

                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }

            }

        });
    }

    /**
     * Opens the SDK exit flow: -703 keeps the game running, -702 queues removal of the float
     * button and then ends the process, and other codes do nothing.
     */
    private void ucSdkExit()
    {
        UCGameSDK.defaultSDK().exitSDK(me,
                new UCCallbackListener<String>() {
                    @Override
                    public void callback(int statuscode, String msg) {
                        if (-703 == statuscode)
                        {
                            //cancel logout . don't do anything
                        }else if (-702 == statuscode)
                        {
                            ucSdkDestoryFloatButton();
                            System.exit(0);
                            // killProcess on the app's own pid comes right after System.exit.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
    }

    /**
     * Called from MSG_LOGOUT and from the logout listener's -2 status; a
     * UCCallbackListenerNullException is ignored.
     */
    private void ucSdkLogout()
    {
        try {
            UCGameSDK.defaultSDK().logout();
        } catch (UCCallbackListenerNullException e) {
        }
    }
    
    /**
     * Creating, showing and destroying the float button each post their work to the UI thread; the
     * create callback only logs its status.
     */
    private void ucSdkCreateFloatButton()
    {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    UCGameSDK.defaultSDK().createFloatButton(me,
                            new UCCallbackListener<String>() {

                                @Override
                                public void callback(int statuscode, String data) {
                                    Log.d("SelectServerActivity`floatButton Callback",
                                            "statusCode == " + statuscode
                                                    + "  data == " + data);
                                }
                            });
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                } catch (UCFloatButtonCreateException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void ucSdkShowFloatButton()
    {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSDK.defaultSDK().showFloatButton(me,
                            100, 50, true);
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void ucSdkDestoryFloatButton()
    {
        me.runOnUiThread(new Runnable() {
            public void run() {
                UCGameSDK.defaultSDK().destoryFloatButton(me);
            }
        });
    }

    /**
     * Opens the user center: a -11 result starts login again and -10 runs init again, while other
     * statuses are ignored; any exception is logged.
     */
    private void ucSdkEnterUserCenter()
    {
        try {
            UCGameSDK.defaultSDK().enterUserCenter(
                    me.getApplicationContext(),
                    new UCCallbackListener<String>() {
                        @Override
                        public void callback(int statuscode, String data) {

                            switch (statuscode) {
                                case -11:
                                    ucSdkLogin();
                                    break;
                                case -10:
                                    ucSdkInit();
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
