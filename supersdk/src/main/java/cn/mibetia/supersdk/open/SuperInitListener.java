/*
 * Codes 101 and 102 come from the server step, 103 from the channel step.
 */
package cn.mibetia.supersdk.open;

/**
 * Receives init's result: 100 on success, 101 to 103 on failure.
 */
public interface SuperInitListener {
	void callback(int code, String msg);
}
