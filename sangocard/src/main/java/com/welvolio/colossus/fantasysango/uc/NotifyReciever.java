/*
 * Shows one system notification for each alarm broadcast that NotifyService schedules, taking its
 * id, title and text from the intent's extras. Tapping it opens the game's launcher activity and
 * removes the notification.
 */
package com.welvolio.colossus.fantasysango.uc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class NotifyReciever extends BroadcastReceiver {

	private android.app.Notification notification;
	private android.app.NotificationManager notificationManager;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// A missing id extra reads as 0; the id is also the notification id, so a second broadcast
		// with the same id replaces the shown notification instead of adding one.
		showNotification(context, 
    		bundle.getInt("id"),
    		bundle.getString("from"),
    		bundle.getString("message"));
	}
	
	protected void showNotification(Context context, final int id, final String from, final String message) {
		
		android.app.Notification notif = null;
		android.app.NotificationManager notificationManager = null;
		
		try 
		{
			// A tap opens this build's own sangocard.
			Intent i = new Intent(context, Class.forName("com.welvolio.colossus.fantasysango.uc.sangocard"));
			ComponentName cn = new ComponentName(context.getPackageName(), "com.welvolio.colossus.fantasysango.uc.sangocard");
			i.setComponent(cn);
			i.setAction("android.intent.action.MAIN");
		    i.addCategory("android.intent.category.LAUNCHER");
		    i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,i, 0);
			
			notif = new android.app.Notification();
			notif.icon = R.drawable.icon;
	
			notif.tickerText = message;
			
			notif.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
			
			// The title is the "from" extra and the text is the message; the same message also
			// scrolls as ticker text.
			notif.setLatestEventInfo(context, from, message, contentIntent);
	
			notif.defaults |= android.app.Notification.DEFAULT_SOUND;
			notif.contentIntent = contentIntent;
			
			notif.when = System.currentTimeMillis();
	
			notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			notificationManager.notify(id, notif);
			Log.i("notif id", "" + id);
			Log.i("notif msg", "" + message);
		} catch (Exception e) 
		{
		
			// Any failure, including the activity class not being found, is only logged, and then
			// no notification is shown.
			e.printStackTrace();
		}
	}
}
