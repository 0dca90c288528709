/*
 * Receives each handler's outcome: either a parsed response, or an error code and message.
 */
package cn.mibetia.supersdk.handler;

import cn.mibetia.supersdk.model.CommonResponse;

public interface ResultCallback {
	public void onSuccess(CommonResponse result);
	public void onFailure(int code, String message);
}
