/*
 * The msg is the order number for 108 and 118, and the server's message otherwise.
 */
package cn.mibetia.supersdk.open;

/**
 * Receives pay's result: 108 paid, 109 or 113 no order, 118 not paid.
 */
public interface SuperPayListener {
	void callback(int code, String msg);
}
