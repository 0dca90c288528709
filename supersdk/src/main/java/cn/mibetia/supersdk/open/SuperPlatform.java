/*
 * Runs each feature as a server step plus a UC channel step. init reads the server URL from the
 * manifest, posts init, then inits the channel; login lets the channel sign in and trades its sid
 * for an openid; pay gets an order number, then has the channel pay it. Every post goes through
 * request, which adds the ids and an MD5 sign. The singleton shares state across calls: info and
 * server from init, which every request needs, the last openid, which orders send, and the login
 * listener, which account switches reuse. So init must run before any other server call.
 */
package cn.mibetia.supersdk.open;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.mibetia.supersdk.handler.InitHandler;
import cn.mibetia.supersdk.handler.LoginHandler;
import cn.mibetia.supersdk.handler.OrderHandler;
import cn.mibetia.supersdk.handler.ResultCallback;
import cn.mibetia.supersdk.handler.SimpleHandler;
import cn.mibetia.supersdk.http.HttpCallback;
import cn.mibetia.supersdk.http.HttpClient;
import cn.mibetia.supersdk.model.CommonResponse;
import cn.mibetia.supersdk.model.LoginResponse;
import cn.mibetia.supersdk.model.OrderResponse;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SuperSDK's entry point. Each call asks the SuperSDK server, whose address is the app's
 * manifest meta-data entry "supersdk.server", through its reply handler, and runs the channel, the
 * UC game SDK, around it. Listeners may be called off the UI thread.
 */
public class SuperPlatform {
	private static final String TAG = "SuperPlatform";
	private static SuperPlatform instance;
	private InitInfo info;
	private String server;
	/**
	 * Set only by the channel's init callback and cleared by onDestroy, so a server init success
	 * on its own leaves it false.
	 */
	private boolean initSuc = false;
	/**
	 * Empty until a server login succeeds. pay sends it as the openid field, so an order placed
	 * before login carries an empty openid.
	 */
	private String openid = "";
	private SuperLoginListener loginListener;

	public static synchronized SuperPlatform getInstance() {
		if (instance == null) {
			instance = new SuperPlatform();
		}
		return instance;
	}

	/**
	 * 100 once the server and the channel have both inited; 101 when the server can't be reached,
	 * 102 when it refuses, 103 when the channel fails.
	 */
	public void init(final Activity activity, InitInfo info, final SuperInitListener listener) {
		this.info = info;
		try {
			server = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("supersdk.server");
		} catch (PackageManager.NameNotFoundException e) {
			listener.callback(101, e.getMessage());
			return;
		}
		request("init", new TreeMap<String, String>(), new InitHandler(activity, new ResultCallback() {
			@Override
			public void onSuccess(CommonResponse result) {
				// The handler may call back on HttpClient's worker thread, so the channel init is
				// moved to the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initChannel(activity, listener);
					}
				});
			}

			@Override
			public void onFailure(int code, String message) {
				// Only HttpClient's network code becomes 101; any other code the handler passes on
				// becomes 102.
				listener.callback(code == HttpClient.ERROR_NETWORK ? 101 : 102, message);
			}
		}));
	}

	private void initChannel(Activity activity, final SuperInitListener listener) {
		try {
			// Only debugMode 1 turns on the channel's debug flag. The GameParamInfo goes with no
			// ids set.
			UCGameSDK.defaultSDK().initSDK(activity, UCLogLevel.DEBUG, info.debugMode == 1, new GameParamInfo(),
					new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							// The channel's code 0 is success, so isInitSuc reports the channel's
							// result, not the server's.
							initSuc = code == 0;
							listener.callback(initSuc ? 100 : 103, msg);
						}
					});
		} catch (UCCallbackListenerNullException e) {
			listener.callback(103, e.getMessage());
		}
	}

	public boolean isInitSuc() {
		return initSuc;
	}

	/**
	 * The channel signs the user in, and the server turns its session id into openid and token.
	 */
	public void login(Activity activity, SuperLoginListener listener) {
		loginListener = listener;
		channelLogin(activity, listener);
	}

	private void channelLogin(final Activity activity, final SuperLoginListener listener) {
		try {
			UCGameSDK.defaultSDK().login(activity, new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String msg) {
					// On 0, the channel's session id goes to the server, so the listener hears
					// nothing until that reply arrives.
					if (code == 0) {
						serverLogin(activity, UCGameSDK.defaultSDK().getSid(), listener);
					} else {
						// Channel code -600 becomes the cancel code 105; any other non-zero code
						// becomes 115.
						listener.callback(code == -600 ? 105 : 115, null);
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
			listener.callback(115, null);
		}
	}

	private void serverLogin(Activity activity, String sid, final SuperLoginListener listener) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("sid", sid);
		request("login", params, new LoginHandler(activity, new ResultCallback() {
			@Override
			public void onSuccess(CommonResponse result) {
				LoginResponse login = (LoginResponse) result;
				openid = login.getOpenId();
				listener.callback(116, new SuperLogin(login.getOpenId(), login.getToken()));
			}

			@Override
			public void onFailure(int code, String message) {
				// A network failure and a refusal both become 115 with no login, and the handler's
				// code and message are dropped.
				listener.callback(115, null);
			}
		}));
	}

	/**
	 * The server gives an order number, then the channel pays it: 108 paid, 118 not paid; 109 when
	 * the server refuses the order, 113 when it can't be reached.
	 */
	public void pay(final Activity activity, boolean fixed, final PayInfo payInfo, final SuperPayListener listener) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("openid", openid);
		params.put("amount", String.valueOf(payInfo.amount));
		params.put("serverid", payInfo.serverId);
		params.put("coinname", payInfo.coinName);
		params.put("productname", payInfo.productName);
		params.put("coincount", String.valueOf(payInfo.coinCount));
		params.put("extinfo", payInfo.extInfo);
		request("order", params, new OrderHandler(activity, new ResultCallback() {
			@Override
			public void onSuccess(final CommonResponse result) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						channelPay(activity, ((OrderResponse) result).getOrderNum(), payInfo, listener);
					}
				});
			}

			@Override
			public void onFailure(int code, String message) {
				// A network failure becomes 113 and any other failure becomes 109, both with the
				// handler's message.
				listener.callback(code == HttpClient.ERROR_NETWORK ? 113 : 109, message);
			}
		}));
	}

	private void channelPay(Activity activity, final String orderNum, PayInfo payInfo, final SuperPayListener listener) {
		PaymentInfo payment = new PaymentInfo();
		// The server's order number goes as the payment's custom info, and the listener gets that
		// same number as msg for both 108 and 118.
		payment.setCustomInfo(orderNum);
		payment.setAmount(payInfo.amount);
		try {
			UCGameSDK.defaultSDK().pay(activity, payment, new UCCallbackListener<OrderInfo>() {
				@Override
				public void callback(int code, OrderInfo order) {
					// Only the channel's code decides the result: 0 gives 108, and any other code
					// gives 118.
					listener.callback(code == 0 ? 108 : 118, orderNum);
				}
			});
		} catch (UCCallbackListenerNullException e) {
			listener.callback(118, orderNum);
		}
	}

	public void collectData(Activity activity, CollectInfo collect) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("datatype", String.valueOf(collect.dataType));
		params.put("serverid", collect.serverId);
		params.put("servername", collect.serverName);
		params.put("roleid", collect.roleId);
		params.put("rolename", collect.roleName);
		params.put("rolelevel", collect.roleLevel);
		params.put("ext", collect.ext);
		request("collect", params, new SimpleHandler(activity, new ResultCallback() {
			@Override
			public void onSuccess(CommonResponse result) {
				Log.i(TAG, "collectData done");
			}

			@Override
			public void onFailure(int code, String message) {
				Log.w(TAG, "collectData failed: " + code + " " + message);
			}
		}));
	}

	public boolean isHasPlatform() {
		return true;
	}

	/**
	 * The channel's user centre. A switch of account there logs in again: the listener gets
	 * callback(116, ...) while it loads, then onSuccess; with no listener, switchAccount tells the
	 * last login listener.
	 */
	public void enterPlatform(final Activity activity, final SuperPlatformListener listener) {
		try {
			UCGameSDK.defaultSDK().enterUserCenter(activity, new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String msg) {
					if (code != -11) {
						return;
					}
					if (listener == null) {
						switchAccount(activity);
						return;
					}
					listener.callback(116, msg);
					// This is a new adapter, not loginListener, so the re-login never reaches the
					// login listener. 116 becomes onSuccess, and any other code is passed on with
					// a null msg.
					channelLogin(activity, new SuperLoginListener() {
						@Override
						public void callback(int code, SuperLogin login) {
							if (code == 116) {
								listener.onSuccess(login);
							} else {
								listener.callback(code, null);
							}
						}
					});
				}
			});
		} catch (UCCallbackListenerNullException e) {
			Log.w(TAG, e);
		}
	}

	/**
	 * The last login listener gets 117, then the new login's result.
	 */
	public void switchAccount(Activity activity) {
		loginListener.callback(117, null);
		channelLogin(activity, loginListener);
	}

	public boolean isHasThirdExitPopupDialog() {
		return true;
	}

	/**
	 * The channel's exit dialog: 107 when the user leaves, 106 when the user stays.
	 */
	public void logout(Activity activity, final SuperLogoutListener listener) {
		UCGameSDK.defaultSDK().exitSDK(activity, new UCCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				// Only channel code -702 counts as leaving; any other code is reported as staying.
				listener.callback(code == -702 ? 107 : 106, msg);
			}
		});
	}

	public void onDestroy(Activity activity) {
		// initSuc and openid are reset so that a later init and login start over; info, server and
		// loginListener are kept.
		UCGameSDK.defaultSDK().destoryFloatButton(activity);
		initSuc = false;
		openid = "";
	}

	/**
	 * Adds the app id and packet id, and signs the fields: the MD5 of their values in key order
	 * followed by the sign key.
	 */
	private void request(String path, Map<String, String> params, HttpCallback handler) {
		params.put("appid", info.appId);
		params.put("packetid", info.packetid);
		// Values are joined in key order with no separator, then the key is added. With appid "A",
		// packetid "P", sid "S" and key "K", login signs the MD5 of "APSK".
		StringBuilder signed = new StringBuilder();
		for (String value : params.values()) {
			signed.append(value);
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(signed.append(info.signKey).toString().getBytes("UTF-8"));
			// %032x keeps leading zeros, so the sign is always 32 lowercase hex digits.
			params.put("sign", String.format("%032x", new BigInteger(1, digest)));
		} catch (Exception e) {
			// A hashing failure is reported at once, on the caller's thread, with the same code as
			// a network failure.
			handler.onError(HttpClient.ERROR_NETWORK, e);
			return;
		}
		HttpClient.post(server + "/" + path, params, handler);
	}
}
