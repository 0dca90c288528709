/*
 * Handles the init reply once its body is URL-decoded and parsed as JSON. On status 200 it fills
 * an InitResponse with content, report url, update url and flag, tip text, callback url, merchant
 * and union ids and keys, rate and a log flag. Before the caller hears of success, reportInit
 * points a fixed set of event types at the returned url and ReportUtils receives the log switch.
 * Reporting is therefore configured by the time onSuccess runs. Other statuses report "error" and
 * "errorMsg", and malformed JSON reports 2002.
 */
package cn.mibetia.supersdk.handler;

import android.content.Context;

import cn.mibetia.supersdk.http.HttpCallback;
import cn.mibetia.supersdk.model.InitResponse;
import cn.mibetia.supersdk.report.EventReporter;
import cn.mibetia.supersdk.util.JsonUtils;
import cn.mibetia.supersdk.util.ReportUtils;
import cn.mibetia.supersdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InitHandler implements HttpCallback{
	
	Context context;
	private ResultCallback callback;
	
	public InitHandler(Context context, ResultCallback callback){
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
			
			InitResponse init = new InitResponse();
			init.setStatus(status);


			if(200 == status){
				String titleInfo = JsonUtils.getString(jsonObj, "content");
				init.setContent(titleInfo);
				
				String url = JsonUtils.getString(jsonObj, "url");
				init.setUrl(url);
				
				String updateurl = JsonUtils.getString(jsonObj, "updateurl");
				init.setUpdateUrl(updateurl);
				
				int updateflag = JsonUtils.getInt(jsonObj, "updateflag");
				init.setUpdateFlag(updateflag);
				
				String tipinfo = JsonUtils.getString(jsonObj, "tipinfo");
				init.setTipInfo(tipinfo);
				
				String callbackurl = JsonUtils.getString(jsonObj, "callbackurl");
				init.setCallbackUrl(callbackurl);
				
				String merid = JsonUtils.getString(jsonObj, "merid");
				init.setMerId(merid);
				
				String unionappid = JsonUtils.getString(jsonObj, "unionappid");
				init.setUnionAppId(unionappid);
				
				String unionappkey = JsonUtils.getString(jsonObj, "unionappkey");
				init.setUnionAppKey(unionappkey);
				
				int rate = JsonUtils.getInt(jsonObj, "rate");
				init.setRate(rate);
				
				//重置logflag
				int logflag = JsonUtils.getInt(jsonObj, "logflag");
				// Any nonzero logflag enables logging and only 0 disables it; for example, 2
				// counts as enabled.
				init.setLogEnabled(0 != logflag);
				
				// Runs before ReportUtils.setLogEnabled and onSuccess, so events sent from the
				// callback already have their urls.
				reportInit(init);
				
				ReportUtils.setLogEnabled(init.isLogEnabled());
				
				callback.onSuccess(init);
			}else{
				// If "error" or "errorMsg" is absent, getInt or getString throws and the failure
				// becomes code 2002 instead.
				init.setErrorCode(jsonObj.getInt("error"));
				init.setErrorMsg(jsonObj.getString("errorMsg"));
				callback.onFailure(init.getErrorCode(), init.getErrorMsg());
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
	
	/**
	 * Static and null-safe. A null response leaves the event urls unchanged; otherwise all six
	 * event ids receive the same url from init.
	 */
	public static void reportInit(InitResponse init){
		if(null == init){
			return;
		}
		
		// point each reported event type at the url returned by init
		EventReporter.setEventUrl(120032, init.getUrl());
		EventReporter.setEventUrl(120033, init.getUrl());
		EventReporter.setEventUrl(120034, init.getUrl());
		EventReporter.setEventUrl(120035, init.getUrl());
		EventReporter.setEventUrl(120036, init.getUrl());
		EventReporter.setEventUrl(120027, init.getUrl());
	}
}
