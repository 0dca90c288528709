/*
 * Reads the game's saved "Notify" JSON from the Cocos2d-x preferences when a broadcast arrives,
 * and starts NotifyService with its time, message and loop arrays as string-list extras.
 * NotifyService then sets one alarm per index, and NotifyReciever shows each alarm as a
 * notification.
 */
package com.welvolio.colossus.fantasysango;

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

public class BootCompletedReceiver extends BroadcastReceiver{
	// reschedule the cached notification messages
    @Override
    public void onReceive(Context context, Intent intent) {
		SharedPreferences sp = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
		// With no stored entry, the empty default makes new JSONObject throw. Nothing is then
		// scheduled.
		String json = sp.getString("Notify", "");
		Log.i("json",json);
		try {
		if(json!=null){			
			Intent msgIntent = new Intent(context, NotifyService.class);			
			Bundle bundle = new Bundle();
			ArrayList<String> message_list = new ArrayList<String>();
			ArrayList<String> time_list = new ArrayList<String>();
			// Expects pushdeadtime, pushdeadcontent and loop arrays whose entries pair up by index.
			JSONObject dataJson = new JSONObject(json);
			JSONArray pushdeadtime = dataJson.getJSONArray("pushdeadtime");
			for(int i=0; i<pushdeadtime.length(); i++) {
				time_list.add(pushdeadtime.getString(i));
			}
			JSONArray pushdeadcontent = dataJson.getJSONArray("pushdeadcontent");
			for(int i=0; i<pushdeadcontent.length(); i++) {
				message_list.add(pushdeadcontent.getString(i));
			}
			// NotifyService loops over the loop list's size, so the time and content arrays must
			// be at least this long.
			ArrayList<String> loop_list = new ArrayList<String>();
			// The JSON key is "loop", but the extra is stored as "pushdeadloop", which is the name
			// NotifyService reads.
			JSONArray pushdeadloop = dataJson.getJSONArray("loop");
			for(int i=0; i<pushdeadloop.length(); i++) {
				loop_list.add(pushdeadloop.getString(i));
			}
			bundle.putStringArrayList("pushdeadcontent", message_list);
			bundle.putStringArrayList("pushdeadtime",  time_list);
			bundle.putStringArrayList("pushdeadloop", loop_list);
			msgIntent.putExtras(bundle);
			// The service sets each alarm with request code index+1, so a restart replaces the
			// alarms for matching indexes.
			context.startService(msgIntent);
			}
		} catch (JSONException e) {
			// A missing array or malformed JSON ends here, and the service is not started.
			e.printStackTrace();
		}
    }
}
