/*
 * Handles the order-request reply, whose status field is "respCode" rather than "status". Code 200
 * yields a VivoOrderResponse holding the "vivoOrder" and "vivoSignature" strings for onSuccess.
 * Anything else reports the "error" code with an empty message. Decoding and parse failures behave
 * as in the other handlers and end in code 2002.
 */
package cn.mibetia.supersdk.handler;

import android.content.Context;

import cn.mibetia.supersdk.http.HttpCallback;
import cn.mibetia.supersdk.model.VivoOrderResponse;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoOrderHandler implements HttpCallback{
	
	Context context;
	private String vivoUrl;
	private ResultCallback callback;
	
	public VivoOrderHandler(Context context, String vivoUrl, ResultCallback callback){
		this.context = context;
		this.vivoUrl = vivoUrl;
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
			// A missing or non-numeric "respCode" throws JSONException here and becomes failure
			// 2002.
			int status = jsonObj.getInt("respCode");
			
			VivoOrderResponse vivoOrderNumResponse = new VivoOrderResponse();
			vivoOrderNumResponse.setStatus(status);


			if(200 == status){
				String vivoOrder = JsonUtils.getString(jsonObj, "vivoOrder");
				vivoOrderNumResponse.setVivoOrder(vivoOrder);
				
				String vivoSignature = JsonUtils.getString(jsonObj, "vivoSignature");
				vivoOrderNumResponse.setVivoSignature(vivoSignature);
				
				callback.onSuccess(vivoOrderNumResponse);
			}else{
				// Needs an integer "error" in the reply; without it the failure is reported as
				// 2002 instead.
				vivoOrderNumResponse.setErrorCode(jsonObj.getInt("error"));
				callback.onFailure(vivoOrderNumResponse.getErrorCode(), "");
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
