/*
 * Reads the order-creation reply once it is URL-decoded and parsed as JSON. Status 200 gives
 * onSuccess an OrderResponse carrying the "ordernum" value. Other statuses give onFailure the
 * "error" code and "errorMsg".
 */
package cn.mibetia.supersdk.handler;

import android.content.Context;

import cn.mibetia.supersdk.http.HttpCallback;
import cn.mibetia.supersdk.model.OrderResponse;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHandler implements HttpCallback{
	
	Context context;
	private ResultCallback callback;
	
	public OrderHandler(Context context, ResultCallback callback){
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResponse(String content, Object data) {
		
		if(!StringUtils.isEmpty(content)){
			// A decode failure leaves the raw text, which is then parsed as it is.
			try {
				content = java.net.URLDecoder.decode(content, "UTF-8");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		
		try {
			JSONObject jsonObj = new JSONObject(content);
			int status = jsonObj.getInt("status");
			
			OrderResponse order = new OrderResponse();
			order.setStatus(status);


			if(200 == status){
				String orderNum = JsonUtils.getString(jsonObj, "ordernum");
				order.setOrderNum(orderNum);
				
				callback.onSuccess(order);
			}else{
				order.setErrorCode(jsonObj.getInt("error"));
				order.setErrorMsg(jsonObj.getString("errorMsg"));
				callback.onFailure(order.getErrorCode(), order.getErrorMsg());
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
