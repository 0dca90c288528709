/*
 * Maps the login reply to a LoginResponse after URL-decoding and JSON parsing. Status 200 fills
 * the open id, timestamp, sign, token and extra string and passes them to onSuccess. Any other
 * status passes the "error" code and "errorMsg" to onFailure.
 */
package cn.mibetia.supersdk.handler;

import android.content.Context;

import cn.mibetia.supersdk.http.HttpCallback;
import cn.mibetia.supersdk.model.LoginResponse;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHandler implements HttpCallback{
	
	Context context;
	private ResultCallback callback;
	
	public LoginHandler(Context context, ResultCallback callback){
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
		
		// Malformed JSON, or a missing or non-integer "status", is caught below and reported as
		// code 2002 with the parser's message.
		try {
			JSONObject jsonObj = new JSONObject(content);
			int status = jsonObj.getInt("status");
			
			LoginResponse login = new LoginResponse();
			login.setStatus(status);


			if(200 == status){
				String openId = JsonUtils.getString(jsonObj, "openid");
				login.setOpenId(openId);
				
				// The timestamp is read as a long, so values beyond the int range still fit.
				long timeStamp = JsonUtils.getLong(jsonObj, "timestamp");
				login.setTimestamp(timeStamp);
				
				String sign = JsonUtils.getString(jsonObj, "sign");
				login.setSign(sign);
				
				String token = JsonUtils.getString(jsonObj, "token");
				login.setToken(token);
				
				String extstr = JsonUtils.getString(jsonObj, "extstr");
				login.setExtStr(extstr);
				
				callback.onSuccess(login);
			}else{
				login.setErrorCode(jsonObj.getInt("error"));
				login.setErrorMsg(jsonObj.getString("errorMsg"));
				callback.onFailure(login.getErrorCode(), login.getErrorMsg());
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			callback.onFailure(2002, 
					ex.getMessage());
		}
	}

	@Override
	public void onError(int code, Exception ex) {
		// Transport errors pass straight through with the caller's code and the exception message.
		callback.onFailure(code, ex.getMessage());
	}
}
