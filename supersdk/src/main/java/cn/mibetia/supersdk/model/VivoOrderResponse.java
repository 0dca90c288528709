/*
 * Holder for a vivo order reply on top of CommonResponse's status and error. Both strings stay
 * null until a parser sets them.
 */
package cn.mibetia.supersdk.model;

/**
 * The vivo order reply: the order and its signature.
 */
public class VivoOrderResponse extends CommonResponse {
	private String vivoOrder;
	private String vivoSignature;

	public void setVivoOrder(String vivoOrder) { this.vivoOrder = vivoOrder; }
	public String getVivoOrder() { return vivoOrder; }
	public void setVivoSignature(String vivoSignature) { this.vivoSignature = vivoSignature; }
}
