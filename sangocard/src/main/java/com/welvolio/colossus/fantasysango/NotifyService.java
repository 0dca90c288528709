package com.welvolio.colossus.fantasysango;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.welvolio.colossus.fantasysango.uc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotifyService extends Service {

	/**
	 * Static lists, filled again from each start's extras.
	 */
	static ArrayList<String> time_list = null;
	static ArrayList<String> message_list = null;
	static ArrayList<String> loop_list = null;
	
    IBinder mBinder;      // interface for clients that bind
    boolean mAllowRebind; // indicates whether onRebind should be used
    int mStartMode;

    @Override
    public void onCreate() {
        // The service is being created
    	super.onCreate();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {		
    	AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
    	// Both formats parse in the device's default time zone.
    	SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss"); 
    	SimpleDateFormat dfS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 

    	if(intent!=null){
			Bundle bundle = intent.getExtras();

			time_list = bundle.getStringArrayList("pushdeadtime"); 
			message_list = bundle.getStringArrayList("pushdeadcontent"); 
			loop_list = bundle.getStringArrayList("pushdeadloop"); 
			
			// The three lists pair up by index: entry i uses time i, message i and loop flag i.
			for (int i = 0; i < loop_list.size(); i++) {
				Log.i("loop_list ", loop_list.get(i));
				
				// "loop" repeats daily at an HH:mm:ss time. Any other value is a single alarm at a
				// yyyy-MM-dd HH:mm:ss time.
				if(loop_list.get(i).compareTo("loop") == 0){
					
					
					Calendar c = Calendar.getInstance();
			  		c.setTimeInMillis(System.currentTimeMillis());
			  		
			  		// 将时分秒,毫秒域清零
			  		c.set(Calendar.HOUR_OF_DAY, 0);
			  		c.set(Calendar.MINUTE, 0);
			  		c.set(Calendar.SECOND, 0);
			  		c.set(Calendar.MILLISECOND, 0);
					int m=0;
					try {
						Date currentTime = df.parse(time_list.get(i));
						// Offset from midnight, so "08:30:00" gives 30,600,000 ms. Both values go
						// through df, so the zone offset cancels out. A parse failure leaves m at
						// 0, which means midnight.
						m = (int) (currentTime.getTime() - df.parse("00:00:00").getTime());	
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Intent ii=new Intent(this,NotifyReciever.class);
					Bundle extras=new Bundle();
					extras.putString("message",message_list.get(i));
					extras.putString("from", getString(R.string.app_name));
					extras.putInt("id", i+1);
					ii.putExtras(extras);
					// Request code i+1 keeps each entry's alarm separate. Scheduling the same
					// index again replaces that alarm.
					PendingIntent pii=PendingIntent.getBroadcast(this,i+1,ii,PendingIntent.FLAG_UPDATE_CURRENT);
					// If today's time has already passed, the first alarm moves to tomorrow by
					// adding one day.
					if(c.getTimeInMillis()+m <= System.currentTimeMillis()){
						am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() +m + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pii);
					}else{
						am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() +m, AlarmManager.INTERVAL_DAY, pii);
					}
					 Log.i("time loop", ""+(c.getTimeInMillis() +m));
				}else{
					Intent ii=new Intent(this,NotifyReciever.class);
					Bundle extras=new Bundle();
					extras.putString("message",message_list.get(i));
					extras.putString("from", getString(R.string.app_name));
					extras.putInt("id", i+1);
					ii.putExtras(extras);

					long m=0;
					try {
						// A parse failure leaves m at 0, which is in the past. Past times are
						// skipped, so no alarm is set.
						m = dfS.parse(time_list.get(i)).getTime();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					PendingIntent pii=PendingIntent.getBroadcast(this,i+1,ii,PendingIntent.FLAG_UPDATE_CURRENT);
					if(m > System.currentTimeMillis()){
						am.set(AlarmManager.RTC_WAKEUP, m, pii);
					}
					
					 Log.i("time noloop", time_list.get(i));
				}
				Log.i("time", message_list.get(i));
				Log.i("time", loop_list.get(i));
			}
		}
        // The service is starting, due to a call to startService()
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
    	Log.i("MSG", "onDestroy");
       super.onDestroy();
    }
}
