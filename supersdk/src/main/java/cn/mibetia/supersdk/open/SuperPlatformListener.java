/*
 * SuperPlatform.enterPlatform calls this only after the user centre reports code -11; failure
 * codes arrive with a null msg.
 */
package cn.mibetia.supersdk.open;

/**
 * Receives the user centre's account switch: callback(116, ...) while the new login loads, then
 * onSuccess; any other code is a failure.
 */
public interface SuperPlatformListener {
	void onSuccess(SuperLogin login);

	void callback(int code, String msg);
}
