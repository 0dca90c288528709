/*
 * SuperPlatform.logout also sends 106 when the user stays in the game.
 */
package cn.mibetia.supersdk.open;

/**
 * Receives logout's result: 107 when the user leaves.
 */
public interface SuperLogoutListener {
	void callback(int code, String msg);
}
