/*
 * Bridges the Unity game and Android notifications: Unity calls the static methods to register for
 * GCM, to schedule local notifications through AlarmManager and to fetch a scene name, while the
 * GCM library calls the overridden callbacks. The registration id reaches Unity through the game
 * object name stored by setRemoteNotificationGameObjectName, so that call must come before
 * registration completes. A push message can leave a scene name in the shared static SceneName,
 * which getSceneName hands to Unity once and then clears. Scheduled alarms broadcast an intent
 * with the title, message, redirect and key extras that AlarmReceiver reads.
 */
package com.mirovan.furubokkosea;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.prime31.UnityPlayerProxyActivity;
import com.unity3d.player.UnityPlayer;

/**
 * IntentService responsible for handling GCM messages.
 */
@SuppressLint("NewApi")
public class GCMIntentService extends GCMBaseIntentService {

	private static final String tag                       = "mbx";
	private static       String proxyGameObject           = null;
	public static        Activity mainActivity           = null;
	/**
	 * Scene name from the last push that carried one; empty when nothing is pending.
	 */
	public static        String SceneName           = "";
	
	public static void setRemoteNotificationGameObjectName( String proxyGO,String senderID) {
		proxyGameObject = proxyGO;
		
		Log.d(tag,"setRemoteNotification with gameObject :" + proxyGO);
		
		Activity activity = UnityPlayer.currentActivity;
		GCMRegistrar.checkDevice(activity);
		GCMRegistrar.checkManifest(activity);
		// Registration is asynchronous; the id arrives later in onRegistered, which forwards it to
		// proxyGameObject.
		GCMRegistrar.register(activity, senderID);
		GCMRegistrar.getRegistrationId(activity);
	}
	
	public static void setLocalPushNotification(String key, String title, String message, String androidRedirect,long utcUnix) {
		 
		 AlarmManager am =( AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);

	     Intent notificationIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
	     notificationIntent.addCategory("android.intent.category.DEFAULT");
	     notificationIntent.putExtra("title", title);
	     notificationIntent.putExtra("message", message);
	     notificationIntent.putExtra("redirect", androidRedirect);
	     notificationIntent.putExtra("key", key);
	 			
	 	int requestCode = 0;

		// Each known key gets its own request code, so each keeps a separate PendingIntent; with
		// FLAG_UPDATE_CURRENT, scheduling the same key again updates that intent's extras and the
		// new alarm replaces the old one. Unknown keys all share code 0, and a null key throws
		// NullPointerException at this switch.
		switch (key) {
		    case "fh_stp":    	
		    	requestCode = 100;
		        break;
		    case "fh_fp":
		    	requestCode = 200;
		        break;
		    case "fh_explo":   	
		    	requestCode = 300;
		        break;
		    case "fh_sp_quest_":    	
		    	requestCode = 400;
		        break;
		    }
     
	     PendingIntent broadcast = PendingIntent.getBroadcast(UnityPlayer.currentActivity, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    
	     // utcUnix is in seconds and AlarmManager takes milliseconds.
	     long utcUnixMilli = utcUnix * 1000;
	     
	     // From KitKat on, set() may be deferred and batched, so setExact keeps the requested
	     // time; RTC_WAKEUP wakes the device at that wall-clock time, e.g. utcUnix 1000 fires at
	     // 1,000,000 ms after the epoch.
	     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	    	 am.setExact(AlarmManager.RTC_WAKEUP, utcUnixMilli, broadcast);
	     } else {
	    	 am.set(AlarmManager.RTC_WAKEUP, utcUnixMilli, broadcast);
	     }
 
	}
	
	private static Notification getNotification(String title, String content) {
		Notification.Builder builder =
				new Notification.Builder(UnityPlayer.currentActivity);
		    builder.setContentTitle(title);
		    builder.setContentText(content);
		    builder.setAutoCancel(true);
		    builder.setSmallIcon(android.R.drawable.btn_star);
		return builder.build();
	}
	
	/**
	 * Posts the notification at once under tag key and id 1, so a later call with the same key
	 * replaces it.
	 */
	private static void scheduleNotification(Notification notification, int delay,String key) {
	    Context context = UnityPlayer.currentActivity;
	    Intent notificationIntent = new Intent(context, UnityPlayerProxyActivity.class);
	    notificationIntent.putExtra("notification-id", key);
	    notificationIntent.putExtra("notification", notification);
	    

	    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    notificationManager.notify(key, 1, notification);
	}

	@Override
	protected void onRegistered( Context context, String regId ) {
		Log.d( tag, "onRegistered id callback "  );
		// proxyGameObject must already be set, as it names the Unity object whose
		// GetAndroidPushToken method receives regId.
		UnityPlayer.UnitySendMessage( proxyGameObject, "GetAndroidPushToken", regId );
	}

	
	@Override
	protected void onUnregistered( Context context, String regId ) {
		Log.d( tag, "onUnregistered id : " + regId );
	}
	
	/**
	 * One-shot read: a pending name such as "Port" is sent to GetSceneName on proxyGO and then
	 * cleared, so a second call sends the empty string.
	 */
	public static void getSceneName(String proxyGO) {

		if(SceneName!="")
	    {
	    	UnityPlayer.UnitySendMessage( proxyGO, "GetSceneName", SceneName );
			SceneName="";
	    }
		else
		{
	    	UnityPlayer.UnitySendMessage( proxyGO, "GetSceneName", "" );
		}

	}

	@Override
	protected void onMessage( Context context, Intent intent ) {
		Log.d(tag,"onMessage");

		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("body");

		String sceneName = intent.getStringExtra("sceneName");
		Log.d(tag,"Push msg Title : " + title + "Message :" + message+ " SceneName : "+ sceneName );

		// Only a push that carries sceneName overwrites the stored one, so a push without it
		// leaves an earlier pending name in place.
		if(intent.getStringExtra("sceneName") !=null)
		{
			SceneName=  intent.getStringExtra("sceneName");
			Log.d(tag,"Set SceneName from PushNotification : " + SceneName);
		}

		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent mainIntent = new Intent(context, UnityPlayerProxyActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an already running game activity to the front instead
		// of stacking a new instance.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);

		Notification notification = new Notification.Builder(this)
				.setContentTitle(title)
				.setContentText(message)
				.setSmallIcon(android.R.drawable.btn_star)
				.setContentIntent(pendingIntent)
				.setPriority(Notification.PRIORITY_MAX)
				.setFullScreenIntent(pendingIntent, true)
				.build();

		Log.d(tag,"Success call push ui");

		// Every push uses id 0 without a tag, so each new push replaces the one still shown.
		mNotificationManager.notify(0, notification);
	}

	
	@Override
	protected void onError( Context context, String errorId ) {
		Log.d( tag, "onError : " + errorId );
	}
}
