/*
 * HttpClient.post calls at most one of these per request, on its own worker thread.
 */
package cn.mibetia.supersdk.http;

/**
 * Receives one request's outcome from HttpClient: the reply text, or the failure with its code.
 */
public interface HttpCallback {
	public void onResponse(String content, Object data);
	public void onError(int code, Exception ex);
}
