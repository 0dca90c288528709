/*
 * Builds a BillingResponse from the billing reply after URL-decoding and JSON parsing. A 200
 * status yields the app id, app key, url and a list of BillingItem entries, one per element of the
 * "billing" array, and passes them to onSuccess. Other statuses report only the "error" code with
 * an empty message. Parse errors report code 2002.
 */
package cn.mibetia.supersdk.handler;

import cn.mibetia.supersdk.http.HttpCallback;
import cn.mibetia.supersdk.model.BillingItem;
import cn.mibetia.supersdk.model.BillingResponse;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingHandler implements HttpCallback{
	
	private ResultCallback callback;
	
	public BillingHandler(ResultCallback callback){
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
			
			BillingResponse billing = new BillingResponse();
			billing.setStatus(status);


			if(200 == status){
				String mmappid = JsonUtils.getString(jsonObj, "mmappid");
				String mmappkey = JsonUtils.getString(jsonObj, "mmappkey");
				String mmurl = JsonUtils.getString(jsonObj, "url");
				
				// getJSONArray throws if "billing" is missing or is not an array, so such a 200
				// reply fails with 2002 instead of succeeding with no items. An empty array gives
				// an empty list.
				JSONArray billingArr = jsonObj.getJSONArray("billing");
				JSONObject billOjb = null;
				ArrayList<BillingItem> payCodes = new ArrayList<BillingItem>();
				BillingItem payCode = null;
				// Items keep the array order, and each object's code, price and name are read
				// through JsonUtils.
				for(int i = 0; i < billingArr.length(); i++){
					billOjb = billingArr.getJSONObject(i);
					payCode = new BillingItem();
					payCode.setCode(JsonUtils.getString(billOjb, "code"));
					payCode.setPrice(JsonUtils.getInt(billOjb, "price"));
					payCode.setName(JsonUtils.getString(billOjb, "name"));
					payCodes.add(payCode);
				}
				
				billing.setMmAppId(mmappid);
				billing.setMmAppKey(mmappkey);
				billing.setUrl(mmurl);
				billing.setPayCodes(payCodes);
				
				callback.onSuccess(billing);
			}else{
				billing.setErrorCode(jsonObj.getInt("error"));
				// No "errorMsg" is read here, so the failure message is an empty string.
				callback.onFailure(billing.getErrorCode(), "");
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
