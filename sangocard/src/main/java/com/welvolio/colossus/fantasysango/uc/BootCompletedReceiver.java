package com.welvolio.colossus.fantasysango.uc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rebuilds the notification schedule from the JSON the game saved under "Notify" and hands the
 * parsed lists to NotifyService.
 */
public class BootCompletedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences settings = context.getSharedPreferences("Cocos2dxPrefsFile", 0);

        String json = settings.getString("Notify", "");

        Log.i("json", json);
        
        try 
        {
        	if(json != null)
			{
				Intent i = new Intent(context, NotifyService.class);
		        
		        Bundle bundle = new Bundle();
		        ArrayList<String> message_list = new ArrayList<String>();
		        ArrayList<String> time_list = new ArrayList<String>();
		        
		        JSONObject dataJson = new JSONObject(json);
		        
		        int i1;
		        // Times and messages are copied index for index, because NotifyService pairs time
		        // i with message i. Both arrays must keep the same length and order.
		        JSONArray pushdeadtime = dataJson.getJSONArray("pushdeadtime");
				for (i1 = 0; i1 < pushdeadtime.length(); i1 ++) {
					time_list.add(pushdeadtime.getString(i1));
				}
				
				JSONArray pushdeadcontent = dataJson.getJSONArray("pushdeadcontent");
				for (i1 = 0; i1 < pushdeadcontent.length(); i1 ++) {
					message_list.add(pushdeadcontent.getString(i1));
				}
				
				ArrayList<String> loop_list = new ArrayList<String>();
				JSONArray pushdeadloop = dataJson.getJSONArray("loop");
				for (i1 = 0; i1 < pushdeadloop.length(); i1 ++) {
					loop_list.add(pushdeadloop.getString(i1));
				}
		        
		        bundle.putStringArrayList("pushdeadcontent", message_list);
				bundle.putStringArrayList("pushdeadtime", time_list);
				bundle.putStringArrayList("pushdeadloop", loop_list);
				i.putExtras(bundle);
				
				context.startService(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
