/*
 * Runs on any broadcast it receives, since the intent's action is never checked, and hands
 * NotifyService the saved schedule so its alarms can be set again. The stored JSON must hold three
 * arrays, whose entries are copied as strings in order, so entry i of each list describes
 * notification i.
 */
package com.welvolio.colossus.fantasysango.ewan;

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
 * Rebuilds the notification alarms by reading the stored "Notify" JSON and passing its three arrays
 * to NotifyService.
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	SharedPreferences prefs = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
    	// With no saved value the default is an empty string, which JSONObject rejects with a
    	// JSONException, so no service is started.
    	String json = prefs.getString("Notify", "");
    	Log.i("json", json);
    	try {
    		if (json != null) {
    			Intent ii = new Intent(context, NotifyService.class);
            	Bundle bundle = new Bundle();
            	ArrayList<String> message_list = new ArrayList<String>();
    		    ArrayList<String> time_list = new ArrayList<String>();
    		    JSONObject jsonObj = new JSONObject(json);
    		    // getJSONArray throws when a key is missing or is not an array, so all three keys
    		    // must be present or nothing is scheduled.
    		    JSONArray pushdeadtime = jsonObj.getJSONArray("pushdeadtime");
    		    for (int i=0;i<pushdeadtime.length();i++) {
    		    	time_list.add(pushdeadtime.getString(i));
    		    }
    		    JSONArray pushdeadcontent = jsonObj.getJSONArray("pushdeadcontent");
    		    for (int i=0;i<pushdeadcontent.length();i++) {
    		    	message_list.add(pushdeadcontent.getString(i));
    		    }
    		    ArrayList<String> loop_list = new ArrayList<String>();
    		    // The stored key is "loop", but its list goes into the bundle as pushdeadloop.
    		    JSONArray pushdeadloop = jsonObj.getJSONArray("loop");
    		    for (int i=0;i<pushdeadloop.length();i++) {
    		    	loop_list.add(pushdeadloop.getString(i));
    		    }
    		    
            	// These keys match the extras NotifyService reads for its time, message and loop lists.
            	bundle.putStringArrayList("pushdeadcontent", message_list);
            	bundle.putStringArrayList("pushdeadtime", time_list);
            	bundle.putStringArrayList("pushdeadloop", loop_list);
            	ii.putExtras(bundle);
            	context.startService(ii);
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}

    }


}
