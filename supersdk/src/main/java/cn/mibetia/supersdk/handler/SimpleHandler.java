/*
 * Checks only the outcome of a request. A URL-decoded JSON reply with status 200 yields a
 * CommonResponse holding just that status. Any other status reports its "error" and "errorMsg",
 * and unparseable replies report 2002.
 */
package cn.mibetia.supersdk.handler;

import android.content.Context;

import cn.mibetia.supersdk.http.HttpCallback;
import cn.mibetia.supersdk.model.CommonResponse;
import cn.mibetia.supersdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleHandler implements HttpCallback{
	
	Context context;
	private ResultCallback callback;
	
	public SimpleHandler(Context context, ResultCallback callback){
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResponse(String content, Object data) {
		
		if(!StringUtils.isEmpty(content)){
			try {
				content = java.net.URLDecoder.decode(content, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		try {
			JSONObject jsonObj = new JSONObject(content);
			int status = jsonObj.getInt("status");
			
			// No other field of the reply is read, so callers get only the status on success.
			CommonResponse response = new CommonResponse();
			response.setStatus(status);


			if(200 == status){
				callback.onSuccess(response);
			}else{
				response.setErrorCode(jsonObj.getInt("error"));
				response.setErrorMsg(jsonObj.getString("errorMsg"));
				callback.onFailure(response.getErrorCode(), response.getErrorMsg());
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			callback.onFailure(2002, 
					ex.getMessage());
		}
	}

	@Override
	public void onError(int code, Exception ex) {
		// onError forwards the network-layer code unchanged.
		callback.onFailure(code, ex.getMessage());
	}
}
