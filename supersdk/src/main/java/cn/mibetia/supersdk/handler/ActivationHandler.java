/*
 * Turns the activation reply into a stored value and a callback result. The body is URL-decoded
 * and parsed as JSON. A 200 status saves the "content" string under the "activation" preference
 * key and reports success. Any other status reports its "error" code and "errorMsg" text.
 */
package cn.mibetia.supersdk.handler;

import android.content.Context;

import cn.mibetia.supersdk.http.HttpCallback;
import cn.mibetia.supersdk.model.CommonResponse;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.PrefsStore;
import cn.mibetia.supersdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationHandler implements HttpCallback{
	
	private ResultCallback callback;
	private Context context;
	
	public ActivationHandler(Context context, ResultCallback callback){
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResponse(String content, Object data) {
		// If decoding fails, the exception is only printed and parsing goes on with the undecoded
		// text.
		if(!StringUtils.isEmpty(content)){
			try {
				content = java.net.URLDecoder.decode(content, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		try {
			// A body that is not valid JSON, or a missing or non-numeric "status", lands in the
			// catch and becomes failure code 2002.
			JSONObject jsonObj = new JSONObject(content);
			int status = jsonObj.getInt("status");
			
			CommonResponse response = new CommonResponse();
			response.setStatus(status);


			if(200 == status){
				String activation = JsonUtils.getString(jsonObj, "content");
				// An empty result still writes an empty string, which clears any activation stored
				// earlier.
				if(!StringUtils.isEmpty(activation)){
					PrefsStore.getInstance(context).putString("activation", activation);
				}else{
					PrefsStore.getInstance(context).putString("activation", "");
				}
				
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
		callback.onFailure(code, ex.getMessage());
	}

}
