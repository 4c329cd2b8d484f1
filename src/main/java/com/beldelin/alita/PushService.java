/*
 * Schedules alarms whose broadcasts go to AlarmReciver with the MainActivity.AlarmFilterString
 * action; AlarmReciver in turn starts this service after every broadcast. Each start command reads
 * a command extra, copies title, text and notifyid into the alarm intent, then sets a 10-second
 * repeating test alarm, a daily alarm at a given time, or a one-time alarm at an absolute time.
 * All three branches use request code 0 with FLAG_UPDATE_CURRENT, so each new command updates the
 * extras of the same pending intent and replaces the alarm set before it.
 */
package com.beldelin.alita;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Calendar;

public class PushService extends Service {


	@Override
	public void onCreate() {
		Log.e("PushService","===========create=======");
	}

	@Override
	public IBinder onBind(Intent arg0) {
		
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
			
			Log.e("PushService","===========onStartCommand=======");
			// A null intent schedules nothing; the service still returns the default start mode
			// from super.
			if(intent!=null)
			{
				Intent alarmintent=new Intent(this,AlarmReciver.class);
				alarmintent.setAction(MainActivity.AlarmFilterString);
				
				String commandtype=intent.getStringExtra("command");
				
				if(commandtype!=null)
				{
					String title=intent.getStringExtra("title");
	        		String text=intent.getStringExtra("text");
	        		int notifyid=intent.getIntExtra("notifyid", 1);
	        		Log.i("hyq",  "colck reciver:title:"+title+" text"+text+" id:"+notifyid+" commandtype:"+commandtype);
	        		alarmintent.putExtra("title",title);
	        		alarmintent.putExtra("text",text);
	        		alarmintent.putExtra("notifyid",notifyid);
	        		if(commandtype.equals("test_alarm"))
	        		{
	        			//开启闹钟，每隔10秒响一次
	        			PendingIntent pendingIntent=PendingIntent.getBroadcast(this, 0, alarmintent,PendingIntent.FLAG_UPDATE_CURRENT); 
	        		    AlarmManager alarmManager=(AlarmManager)this.getSystemService(ALARM_SERVICE);  
	        			long firstime=System.currentTimeMillis();
	    		        // Fires at once, then every 10,000 ms.
	    		        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,firstime, 10*1000, pendingIntent);
	        		}	
	        		else if(commandtype.equals("add_repeat_alarm"))
					{
						// Missing hour, minute or second extras each default to 1.
						int hour=intent.getIntExtra("hour",1);
						int min=intent.getIntExtra("min",1);
						int sec=intent.getIntExtra("sec",1);
						
	        			PendingIntent pendingIntent=PendingIntent.getBroadcast(getBaseContext(), 0, alarmintent,PendingIntent.FLAG_UPDATE_CURRENT); 
	        			AlarmManager alarmManager=(AlarmManager)this.getSystemService(ALARM_SERVICE);
	        			Calendar calendar = Calendar.getInstance();    
	        		    calendar.add(Calendar.HOUR,24);//一定要比当前时间大一天这样才不会放完其开启闹钟
	                    // Because the date is moved a day ahead before the time fields are set,
	                    // the first trigger is always tomorrow: called at 08:00 with hour 9, it
	                    // fires at 09:00 the next day, not an hour later, then every INTERVAL_DAY.
	                    calendar.set(Calendar.HOUR_OF_DAY, hour);    
	                    calendar.set(Calendar.MINUTE, min);    
	                    calendar.set(Calendar.SECOND, sec);    
	        		    
	    		        Log.i("hyq", "wake time:hour:"+hour+" min"+min+" second:"+sec);
	    		        
	    		        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY , pendingIntent);
					}
					else if(commandtype.equals("add_onetime_alarm"))
					{
						
						// triggerms is an absolute wall-clock time in milliseconds since the
						// epoch, as RTC_WAKEUP expects; a missing extra gives 0, a past time, so
						// the alarm fires immediately.
						long triggerms=intent.getLongExtra("triggerms", 0);
						PendingIntent pendingIntent=PendingIntent.getBroadcast(this, 0, alarmintent,PendingIntent.FLAG_UPDATE_CURRENT); 
	        			AlarmManager alarmManager=(AlarmManager)this.getSystemService(ALARM_SERVICE);
						alarmManager.set(AlarmManager.RTC_WAKEUP,triggerms,pendingIntent);
					}
					else
					{
						Log.i("hyq",  "command not found");
					}
				}
			}
		return super.onStartCommand(intent, flags, startId);
	}
	

	@Override
	public void onDestroy() {
			Log.i("hyq",  "push server destroy");
			super.onDestroy();
	}
}
