/*
 * Stand-in for the UC game SDK (a sign-in and billing SDK this project can't have): only the members
 * that AnySDKHandler and SuperPlatform call.
 */
package cn.uc.gamesdk.info;

/**
 * A paid order: the payment's custom info stands as its order id.
 */
public class OrderInfo {
	private final PaymentInfo payment;

	public OrderInfo(PaymentInfo payment) {
		this.payment = payment;
	}

	public String getOrderId() {
		return payment.customInfo;
	}

	public float getOrderAmount() {
		return payment.amount;
	}

	public int getPayWay() {
		return 0;
	}

	public String getPayWayName() {
		return "stand-in";
	}
}
