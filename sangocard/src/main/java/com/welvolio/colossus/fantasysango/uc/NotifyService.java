/*
 * Turns three parallel lists from its start intent (a time, a message and a loop flag per entry)
 * into AlarmManager alarms that broadcast to NotifyReciever. Entry i uses request code and
 * notification id i+1, so each index owns one alarm slot, and a later start replaces that slot's
 * alarm and extras. Entries flagged "loop" repeat daily at a clock time; all others fire once at a
 * full date and time.
 */
package com.welvolio.colossus.fantasysango.uc;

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

public class NotifyService extends Service {
	
	/**
	 * The lists are filled again from each start intent's extras.
	 */
	static ArrayList<String> time_list = null;
	static ArrayList<String> message_list = null;
	static ArrayList<String> loop_list = null;
	
	
	@Override
	public void onCreate() 
	{
	    super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat dfS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		if(intent!=null)
		{
			Bundle extras = intent.getExtras();
			time_list = extras.getStringArrayList("pushdeadtime");
			message_list = extras.getStringArrayList("pushdeadcontent");
			loop_list = extras.getStringArrayList("pushdeadloop");
			
			// loop_list sets the count, so time_list and message_list need at least as many
			// entries, or get throws IndexOutOfBoundsException.
			for(int i=0;i<loop_list.size();i++)
				{
					Log.i("loop_list ",loop_list.get(i));
					if(loop_list.get(i).compareTo("loop")==0)
					{
						Calendar c = Calendar.getInstance();
						
						c.setTimeInMillis(System.currentTimeMillis());		// 现在时间
						
						c.set(Calendar.HOUR_OF_DAY, 0);		// 0点0分0秒
						c.set(Calendar.MINUTE, 0);
						c.set(Calendar.SECOND, 0);
						c.set(Calendar.MILLISECOND, 0);
						
						Date currentTime = null;
						
						int m = 0;
						try 
						{
							currentTime = df.parse(time_list.get(i));
							// m is the offset from midnight in milliseconds, taken as the
							// difference of two parses so that the timezone cancels out:
							// "20:30:00" gives 73,800,000. If parsing fails, m stays 0 and the
							// alarm falls at midnight.
							m = (int)(currentTime.getTime() - df.parse("00:00:00").getTime());
						} catch (ParseException e) 
						{
							e.printStackTrace();
						}
						
				        Intent ii = new Intent(this, NotifyReciever.class);
				        
				        Bundle bundle = new Bundle();
				        
						bundle.putString("message", message_list.get(i));
						bundle.putString("from", getString(R.string.app_name));
						bundle.putInt("id", i+1);
						ii.putExtras(bundle);
						
						
						// 时间当天有效，到时间起作用
				        PendingIntent pii = PendingIntent.getBroadcast(this, i+1, ii, PendingIntent.FLAG_UPDATE_CURRENT);
				      
				        // If today's time has already passed, the first firing moves one day ahead.
				        // The alarm then repeats every 24 hours.
				        if((c.getTimeInMillis()+m)<=System.currentTimeMillis())
				        {
				        	// At 21:00 with m for 20:30, midnight plus m is half an hour past, so
				        	// the first alarm is at 20:30 tomorrow.
				        	am.setRepeating(AlarmManager.RTC_WAKEUP, (c.getTimeInMillis()+m+AlarmManager.INTERVAL_DAY), AlarmManager.INTERVAL_DAY, pii);
				        }
				        else
				        {
				        	am.setRepeating(AlarmManager.RTC_WAKEUP, (c.getTimeInMillis()+m), AlarmManager.INTERVAL_DAY, pii);
				        }
				        
				        
				        Log.i("time loop",""+(c.getTimeInMillis()+m));
					}
					else
					{
						Intent ii = new Intent(this, NotifyReciever.class);
				        
				        Bundle bundle = new Bundle();
				        
						bundle.putString("message", message_list.get(i));
						bundle.putString("from", getString(R.string.app_name));
						bundle.putInt("id", i+1);
						ii.putExtras(bundle);
						
						
						long m = 0;
						try 
						{
							// The full time is read in the device's default timezone; on a parse
							// failure m stays 0, which is in the past, so no alarm is set.
							m = dfS.parse(time_list.get(i)).getTime();
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						
				        PendingIntent pii = PendingIntent.getBroadcast(this, i+1, ii, PendingIntent.FLAG_UPDATE_CURRENT);
				      
				        // A one-off time that has already passed is skipped, and any alarm set
				        // earlier for this slot stays in place.
				        if(m>System.currentTimeMillis())
				        {
				        	am.set(AlarmManager.RTC_WAKEUP, m, pii);
				        }
				        
				        Log.i("time noloop",time_list.get(i));
					}
					
					
					Log.i("time",message_list.get(i));
					Log.i("time",loop_list.get(i));
				}
			}
		
		// Returns Service's default start mode; nothing here stops the service.
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {

		return mBinder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) 
	{
		return mAllowRebind;
	}

	@Override
	public void onRebind(Intent intent) 
	{
		
	}

	@Override
	public void onDestroy() 
	{
		Log.i("MSG", "onDestroy");
		super.onDestroy();
	}
	
	IBinder mBinder;
	boolean mAllowRebind;
	int mStartMode;
}
