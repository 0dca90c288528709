/*
 * Plain holder for the init reply on top of CommonResponse's status and error. It stores only what
 * a parser sets, so strings stay null, numbers 0 and logEnabled false until then.
 */
package cn.mibetia.supersdk.model;

/**
 * The init reply: the event url, the log switch and the channel settings.
 */
public class InitResponse extends CommonResponse {
	private String content;
	private String url;
	private String updateUrl;
	private int updateFlag;
	private String tipInfo;
	private String callbackUrl;
	private String merId;
	private String unionAppId;
	private String unionAppKey;
	private int rate;
	/**
	 * False by default, so isLogEnabled reports off unless a parser sets it.
	 */
	private boolean logEnabled;

	public void setContent(String content) { this.content = content; }
	public void setUrl(String url) { this.url = url; }
	public String getUrl() { return url; }
	public void setUpdateUrl(String updateUrl) { this.updateUrl = updateUrl; }
	public void setUpdateFlag(int updateFlag) { this.updateFlag = updateFlag; }
	public void setTipInfo(String tipInfo) { this.tipInfo = tipInfo; }
	public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }
	public void setMerId(String merId) { this.merId = merId; }
	public void setUnionAppId(String unionAppId) { this.unionAppId = unionAppId; }
	public void setUnionAppKey(String unionAppKey) { this.unionAppKey = unionAppKey; }
	public void setRate(int rate) { this.rate = rate; }
	public void setLogEnabled(boolean logEnabled) { this.logEnabled = logEnabled; }
	public boolean isLogEnabled() { return logEnabled; }
}
