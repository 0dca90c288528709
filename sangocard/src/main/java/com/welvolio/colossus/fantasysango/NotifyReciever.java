/*
 * Turns an alarm broadcast into a status-bar notification. onReceive reads the id, from and
 * message extras that NotifyService puts on its alarm intents and passes them to showNotification,
 * which builds a notification that opens the game's launcher activity when tapped. The id is also
 * the notification id, so a later alarm with the same id replaces the one shown.
 */
package com.welvolio.colossus.fantasysango;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welvolio.colossus.fantasysango.uc.R;

public class NotifyReciever extends BroadcastReceiver{
	private NotificationManager nm;
	private Notification n;

	@Override
	public void onReceive(Context context, Intent intent) {	
		Bundle extras=intent.getExtras();
		showNotification(context,extras.getInt("id"),extras.getString("from"),extras.getString("message"));
	}
	protected void showNotification(Context context,int id,String from,String message) {
        try {
        	Intent notificationIntent;
			// A tap opens this build's own sangocard.
			notificationIntent = new Intent(context, Class.forName("com.welvolio.colossus.fantasysango.sangocard"));
        	ComponentName cn = new ComponentName(context.getPackageName(), "com.welvolio.colossus.fantasysango.sangocard");
        	notificationIntent.setComponent(cn);
    		notificationIntent.setAction(Intent.ACTION_MAIN);
    		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    		notificationIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    		// Every notification uses request code 0 and an identical intent, so they all share
    		// one PendingIntent.
    		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			Notification notif = new Notification();
				notif.icon = R.drawable.icon;
			notif.tickerText = message;
			// Auto-cancel removes the notification once it is tapped.
			notif.flags |= Notification.FLAG_AUTO_CANCEL;
			notif.setLatestEventInfo(context, from, message, contentIntent);
			notif.defaults |= Notification.DEFAULT_SOUND;
			notif.contentIntent = contentIntent;
			notif.when = System.currentTimeMillis();
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(id, notif);
			Log.i("notif id", ""+id);
			Log.i("notif msg", ""+message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
