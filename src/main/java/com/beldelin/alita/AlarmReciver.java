/*
 * Handles broadcasts fired by the alarms that PushService schedules. When the action matches
 * MainActivity.AlarmFilterString, it passes the title, text and notifyid extras to
 * MainActivity.AddNotifyUtil. Whatever the action, it then starts PushService.
 */
package com.beldelin.alita;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public  final class  AlarmReciver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
    	 Log.i("hyq", intent.getAction());
    	if( MainActivity.AlarmFilterString.equals(intent.getAction())  )
		{
    		String title=intent.getStringExtra("title");
    		String text=intent.getStringExtra("text");
    		// A missing notifyid extra falls back to 1, the same default PushService uses.
    		int notifyid=intent.getIntExtra("notifyid", 1);
    		Log.i("hyq",  "colck reciver:title:"+title+" text"+text+" id:"+notifyid);
	        MainActivity.AddNotifyUtil(context,title, text,notifyid);
		}
    	
        Intent serverintent=new Intent(context, PushService.class);
        context.startService(serverintent);
	}
}
