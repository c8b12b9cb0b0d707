package com.mirovan.furubokkosea;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prime31.UnityPlayerProxyActivity;

 public class AlarmReceiver extends BroadcastReceiver {
	
	 //This class receives the data sent from GCMIntentService -> Show the local notification at the specified time
  @SuppressLint("NewApi")
@Override
  public void onReceive(Context context, Intent intent) {
	
	 	String title;
		String message;
		String key;
		String redirect;
	 	int notificationId = 0;
	 	
		title = intent.getStringExtra("title");
		message = intent.getStringExtra("message");
		key = intent.getStringExtra("key");
		redirect = intent.getStringExtra("redirect");
		
		// The receiver's context builds the intent, the builder and the notification manager, as
		// the game's activity is gone when an alarm fires after the game was closed.
		Intent mainIntent = new Intent(context, UnityPlayerProxyActivity.class);

		Notification.Builder mBuilder = new Notification.Builder(context);

		mainIntent.putExtra("notification-id", 1);
		// Every alarm uses request code 100 with FLAG_UPDATE_CURRENT, so all of them share one
		// PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 100,mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		
		mBuilder.setAutoCancel(true)
		     .setDefaults(Notification.DEFAULT_ALL)
		     .setWhen(System.currentTimeMillis())
		    .setSmallIcon(android.R.drawable.btn_star)
		     .setTicker(key)
		     .setContentTitle(title)
		     .setContentText(message)
		     .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
		    .setContentIntent(contentIntent)
		    .setContentInfo("Info");
		
		// A null key throws here, as a string switch does in Java. Any key other than these four
		// leaves notificationId at 0.
		switch (key) {
	    case "fh_stp":    	
	    	notificationId=1;
	    	
	        break;
	    case "fh_fp":
	    	notificationId=2;

	        break;
	    case "fh_explo":   	
	    	notificationId=3;

	        break;
	    case "fh_sp_quest_":    	
	    	notificationId=4;

	        break;
	    }
		
		mainIntent.putExtra("notification", mBuilder.build());

		
		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The key is the tag and notificationId the id. A later alarm with the same key replaces
		// the shown notification instead of adding one.
		mNotificationManager.notify(key,notificationId, mBuilder.build());
  }
}
