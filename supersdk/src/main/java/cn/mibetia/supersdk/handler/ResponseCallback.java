/*
 * Has the same success and failure methods as ResultCallback, which it extends.
 */
package cn.mibetia.supersdk.handler;

import cn.mibetia.supersdk.model.CommonResponse;

public interface ResponseCallback extends ResultCallback{
	public void onSuccess(CommonResponse result);
	public void onFailure(int code, String message);
}
