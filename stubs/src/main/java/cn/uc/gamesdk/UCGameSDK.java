/*
 * Stand-in for the UC game SDK (a sign-in and billing SDK this project can't have): only the members
 * that AnySDKHandler and SuperPlatform call. Init answers 0, login gives a fresh session id, the user
 * centre answers -11 (switch account), exit answers -702 (leave), and pay answers not paid (-500)
 * unless a test's own call to setPaid says otherwise.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();
	private boolean inited = false;
	private boolean paid = false;
	private String sid;
	private UCCallbackListener<String> logoutListener;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static <T> UCCallbackListener<T> check(UCCallbackListener<T> listener) throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		return listener;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		logoutListener = check(listener);
	}

	/** The listener that setLogoutNotifyListener took, so that a test can send it a notice. */
	public UCCallbackListener<String> getLogoutNotifyListener() {
		return logoutListener;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		inited = true;
		listener.callback(0, "init success");
	}

	/** -10 before init; else signs in with a fresh session id and answers 0. */
	public void login(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		if (!inited) {
			listener.callback(-10, "not inited");
			return;
		}
		sid = UUID.randomUUID().toString();
		listener.callback(0, "login success");
	}

	public String getSid() {
		return sid;
	}

	public void enterUserCenter(Context context, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener).callback(-11, "switch account");
	}

	/** Signs out and tells the logout listener: 0 when a user was signed in, else -11. */
	public void logout() throws UCCallbackListenerNullException {
		check(logoutListener);
		int code = sid == null ? -11 : 0;
		sid = null;
		logoutListener.callback(code, "logout");
	}

	public void exitSDK(Context context, UCCallbackListener<String> listener) {
		listener.callback(-702, "exit");
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) throws UCCallbackListenerNullException {
	}

	public void destoryFloatButton(Activity activity) {
	}

	public void submitExtendData(String type, JSONObject data) {
	}

	public void pay(Context context, PaymentInfo payment, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		check(listener);
		if (paid) {
			listener.callback(0, new OrderInfo(payment));
		} else {
			listener.callback(-500, null);
		}
	}

	/** For tests only: whether pay answers paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}
}
