/*
 * Immutable, and only this package can build one; SuperPlatform does so from a server login reply.
 */
package cn.mibetia.supersdk.open;

/**
 * A signed-in user, as the server gives it.
 */
public class SuperLogin {
	private final String openid;
	private final String token;

	SuperLogin(String openid, String token) {
		this.openid = openid;
		this.token = token;
	}

	public String getOpenid() {
		return openid;
	}

	public String getToken() {
		return token;
	}
}
