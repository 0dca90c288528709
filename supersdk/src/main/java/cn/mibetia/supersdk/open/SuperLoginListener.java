/*
 * The login argument is non-null only with code 116.
 */
package cn.mibetia.supersdk.open;

/**
 * Receives login's result: 116 with the login, 115 on failure, 105 on cancel, 117 when the account is switched.
 */
public interface SuperLoginListener {
	void callback(int code, SuperLogin login);
}
