/*
 * Plain holder for one billing entry with no checks: price is 0 and code and name are null until
 * they are set.
 */
package cn.mibetia.supersdk.model;

/**
 * One pay code with its price and name.
 */
public class BillingItem {
	private String code;
	private int price;
	private String name;

	public void setCode(String code) { this.code = code; }
	public String getCode() { return code; }
	public void setPrice(int price) { this.price = price; }
	public int getPrice() { return price; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
}
