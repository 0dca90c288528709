/*
 * Holder for the order reply. SuperPlatform passes its order number to the channel as the
 * payment's custom info.
 */
package cn.mibetia.supersdk.model;

/**
 * The order reply: the server's order number.
 */
public class OrderResponse extends CommonResponse {
	private String orderNum;

	public void setOrderNum(String orderNum) { this.orderNum = orderNum; }
	public String getOrderNum() { return orderNum; }
}
