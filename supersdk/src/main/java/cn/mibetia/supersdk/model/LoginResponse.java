/*
 * Plain holder for the login reply. SuperPlatform reads only the openid and token from it.
 */
package cn.mibetia.supersdk.model;

/**
 * The login reply: the user's openid and token.
 */
public class LoginResponse extends CommonResponse {
	private String openId;
	/**
	 * A long, so a millisecond clock value such as System.currentTimeMillis() fits without
	 * overflow.
	 */
	private long timestamp;
	private String sign;
	private String token;
	private String extStr;

	public void setOpenId(String openId) { this.openId = openId; }
	public String getOpenId() { return openId; }
	public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
	public long getTimestamp() { return timestamp; }
	public void setSign(String sign) { this.sign = sign; }
	public void setToken(String token) { this.token = token; }
	public String getToken() { return token; }
	public void setExtStr(String extStr) { this.extStr = extStr; }
}
