/*
 * On receiving its broadcast, reads the notification schedule the game saved as JSON under the
 * "Notify" preference and hands it to NotifyService as three parallel string lists, so the service
 * can set its alarms again. NotifyService reads the lists by the bundle keys used here, so the
 * keys and the order of entries must stay in step with it.
 */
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
				Intent msgIntent = new Intent(context, NotifyService.class);
		        
		        Bundle bundle = new Bundle();
		        ArrayList<String> message_list = new ArrayList<String>();
		        ArrayList<String> time_list = new ArrayList<String>();
		        
		        // Each of pushdeadtime, pushdeadcontent and loop must be a JSON array; a missing
		        // key or malformed text throws JSONException, which is caught below, and then the
		        // service is not started.
		        JSONObject dataJson = new JSONObject(json);
		        
		        int i;
		        JSONArray pushdeadtime = dataJson.getJSONArray("pushdeadtime");
				for (i = 0; i < pushdeadtime.length(); i ++) {
					time_list.add(pushdeadtime.getString(i));
				}
				
				JSONArray pushdeadcontent = dataJson.getJSONArray("pushdeadcontent");
				for (i = 0; i < pushdeadcontent.length(); i ++) {
					message_list.add(pushdeadcontent.getString(i));
				}
				
				ArrayList<String> loop_list = new ArrayList<String>();
				// The JSON key "loop" goes on under the bundle key "pushdeadloop", which is the
				// name NotifyService reads.
				JSONArray pushdeadloop = dataJson.getJSONArray("loop");
				for (i = 0; i < pushdeadloop.length(); i ++) {
					loop_list.add(pushdeadloop.getString(i));
				}
		        
		        bundle.putStringArrayList("pushdeadcontent", message_list);
				bundle.putStringArrayList("pushdeadtime", time_list);
				bundle.putStringArrayList("pushdeadloop", loop_list);
				msgIntent.putExtras(bundle);
				
				context.startService(msgIntent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
