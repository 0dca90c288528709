package com.welvolio.colossus.fantasysango.ewan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Schedules notification alarms from three parallel lists of times, messages and loop flags. Index
 * i in each list describes one notification.
 */
public class NotifyService extends Service {
	int mStartMode;
	IBinder mBinder;      // interface for clients that bind
	boolean mAllowRebind; // indicates whether onRebind should be used
	static ArrayList<String> time_list = null;
    static ArrayList<String> message_list = null;
    static ArrayList<String> loop_list = null;
    
	@Override
	public void onCreate() {
		// The service is being created
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The service is starting, due to a call to startService()
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		SimpleDateFormat df  = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat dfS  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentTime = null;
		
		if (intent != null) {
			Bundle extras = intent.getExtras();
			// The lists are static and filled again from each start's extras.
			time_list = extras.getStringArrayList("pushdeadtime");
			message_list = extras.getStringArrayList("pushdeadcontent");
			loop_list = extras.getStringArrayList("pushdeadloop");
			// loop_list must be non-null, and time_list and message_list must be at least as long.
			for (int i=0;i<loop_list.size(); i++) {
				Log.i("loop_list ",loop_list.get(i));
				if (loop_list.get(i).compareTo("loop") == 0) {
					// Daily alarm: offset of the given time of day from today's midnight
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(System.currentTimeMillis());
					c.set(Calendar.HOUR_OF_DAY, 0);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0);
					
					int m = 0;
					try {
						currentTime = df.parse(time_list.get(i));
						// This gives the time of day as a millisecond offset. For example,
						// "08:30:00" gives 30,600,000. A parse failure leaves 0, meaning midnight.
						m = (int) (currentTime.getTime() - df.parse("00:00:00").getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Intent ii = new Intent(this,NotifyReciever.class); 
					Bundle b =new Bundle();
					b.putString("message", message_list.get(i));
					b.putString("from", getString(R.string.app_name));
					b.putInt("id", i+1);
					ii.putExtras(b);
					// Request code i+1 gives each index its own alarm, so scheduling the same
					// index again replaces it.
					PendingIntent pii = PendingIntent.getBroadcast(this,i+1,ii,PendingIntent.FLAG_UPDATE_CURRENT);
					// If today's time has already passed, the first alarm is one day later. It then
					// repeats daily.
					if (c.getTimeInMillis() + m <= System.currentTimeMillis()) {
						am.setRepeating(AlarmManager.RTC_WAKEUP, (c.getTimeInMillis() + m + AlarmManager.INTERVAL_DAY), AlarmManager.INTERVAL_DAY, pii);
					} else {
						am.setRepeating(AlarmManager.RTC_WAKEUP, (c.getTimeInMillis() + m), AlarmManager.INTERVAL_DAY, pii);
					}
					Log.i("time loop",""+(c.getTimeInMillis() + m));
				} else {
					Intent ii = new Intent(this,NotifyReciever.class); 
					Bundle b =new Bundle();
					b.putString("message", message_list.get(i));
					b.putString("from", getString(R.string.app_name));
					b.putInt("id", i+1);
					ii.putExtras(b);
					long m = 0;
					try {
						// One-shot times use "yyyy-MM-dd HH:mm:ss" in the device's default time
						// zone. A parse failure leaves m at 0, so no alarm is set.
						m = dfS.parse(time_list.get(i)).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					PendingIntent pii = PendingIntent.getBroadcast(this,i+1,ii,PendingIntent.FLAG_UPDATE_CURRENT);
					// Times not in the future are skipped.
					if (m > System.currentTimeMillis()) {
						am.set(AlarmManager.RTC_WAKEUP, m, pii);
					}
					Log.i("time noloop",time_list.get(i));
				}
				Log.i("time",message_list.get(i));
				Log.i("time",loop_list.get(i));
			}
		}

    	return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A client is binding to the service with bindService()
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// All clients have unbound with unbindService()
		return mAllowRebind;
	}

	@Override
	public void onRebind(Intent intent) {
		// A client is binding to the service with bindService(),
		// after onUnbind() has already been called
	}

	@Override
	public void onDestroy() {
		Log.i("MSG","onDestroy");
		super.onDestroy();
		// The service is no longer used and is being destroyed
	}
}
