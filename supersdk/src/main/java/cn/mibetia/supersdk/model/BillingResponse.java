/*
 * Adds the billing fields to CommonResponse's status and error. payCodes keeps the list it is
 * given without copying it, so later changes to that list show through getPayCodes.
 */
package cn.mibetia.supersdk.model;

import java.util.ArrayList;

/**
 * The billing reply: the pay codes, with the app id, key and url.
 */
public class BillingResponse extends CommonResponse {
	private String mmAppId;
	private String mmAppKey;
	private String url;
	private ArrayList<BillingItem> payCodes;

	public void setMmAppId(String mmAppId) { this.mmAppId = mmAppId; }
	public void setMmAppKey(String mmAppKey) { this.mmAppKey = mmAppKey; }
	public void setUrl(String url) { this.url = url; }
	public void setPayCodes(ArrayList<BillingItem> payCodes) { this.payCodes = payCodes; }
	public ArrayList<BillingItem> getPayCodes() { return payCodes; }
}
