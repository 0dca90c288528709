/*
 * Turns each alarm broadcast into a status-bar notification, using the message, from and id extras
 * that NotifyService puts on the intent. The id is also the notification id, so a later alarm with
 * the same id replaces the earlier notification.
 */
package com.welvolio.colossus.fantasysango.ewan;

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
	private NotificationManager nm;

	private Notification n;

	@Override
	public void onReceive(Context context, Intent intent) {
		// getExtras returns null when the intent has no extras, and a missing id reads as 0.
		Bundle bundle = intent.getExtras();
		String message = bundle.getString("message");
		String from = bundle.getString("from");
		int id = bundle.getInt("id");
		showNotification(context, id, from, message);
	}

	protected void showNotification(Context context, int id, String from,
			String message) {
		try {
			// A tap opens this build's own sangocard.
			Intent intent = new Intent(context, Class.forName("com.welvolio.colossus.fantasysango.ewan.sangocard"));
			ComponentName comp = new ComponentName(context.getPackageName(), "com.welvolio.colossus.fantasysango.ewan.sangocard");
			intent.setComponent(comp);
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// Request code 0 and no flags give every notification the same launch PendingIntent.
			PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);
			Notification n = new Notification();
			n.icon = R.drawable.icon;
			n.tickerText = message;
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			n.setLatestEventInfo(context, from, message, pi);
			n.defaults |= Notification.DEFAULT_SOUND;

			n.contentIntent = pi;
			n.when = System.currentTimeMillis();
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.notify(id, n);
			Log.i("notif id", "" + id);
			Log.i("notif msg", "" + message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
