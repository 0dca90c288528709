/*
 * SuperPlatform.pay reads these package-private fields directly, and each one becomes an order
 * form field.
 */
package cn.mibetia.supersdk.open;

/**
 * One payment: its amount, the game server, the coin's name and count, the product and the game's
 * own info, which the order carries.
 */
public class PayInfo {
	int amount;
	String serverId;
	String coinName;
	String productName;
	/**
	 * A float, so String.valueOf gives a decimal form: 10 goes out as "10.0" in the coincount
	 * field.
	 */
	float coinCount;
	String extInfo;

	public PayInfo(int amount, String serverId, String coinName, String productName, float coinCount, String extInfo) {
		this.amount = amount;
		this.serverId = serverId;
		this.coinName = coinName;
		this.productName = productName;
		this.coinCount = coinCount;
		this.extInfo = extInfo;
	}
}
