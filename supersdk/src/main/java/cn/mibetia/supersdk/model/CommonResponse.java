/*
 * Base of the reply models: plain fields that a reply parser sets, which stay 0 or null until
 * then.
 */
package cn.mibetia.supersdk.model;

/**
 * A server reply's status, and on failure its error code and message.
 */
public class CommonResponse {
	private int status;
	private int errorCode;
	private String errorMsg;

	public void setStatus(int status) { this.status = status; }
	public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
	public int getErrorCode() { return errorCode; }
	public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
	public String getErrorMsg() { return errorMsg; }
}
