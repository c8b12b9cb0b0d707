/*
 * Thin entry points for Unity: the first three methods forward to GCMIntentService statics, and
 * GetURLScheme reads the intent that launched the current activity.
 */
package com.mirovan.furubokkosea;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MBXGCM {

	private static final String tag ="mbx";
	
	public void GetAndroidPushToken(String goProxy,String senderID)
	{
		Log.d(tag,"Set proxy game object : " + goProxy);
		GCMIntentService.setRemoteNotificationGameObjectName(goProxy,senderID);
	}
	
	public void GetSceneName(String goProxy)
	{
			GCMIntentService.getSceneName(goProxy);
	}
	
	public void SetLocalPush(String key,String title,String message,String androidRedirect,long utcUnix){
		Log.d(tag,"in SetLocalPush : " +utcUnix);
		GCMIntentService.setLocalPushNotification(key,title,message,androidRedirect,utcUnix);	
	}
	
	public void GetURLScheme(String goCallback,String callbackFunc){
			
		Log.d(tag, "GetURLScheme");
		Intent intent = UnityPlayer.currentActivity.getIntent();
			
		Log.d(tag, "get Scheme : " + intent.getScheme());
		Uri data = intent.getData();
			
		Log.d(tag, "check scheme");
	
		// Only a launch URI with an ais query parameter triggers the callback; e.g. a URI ending
		// ?ais=abc sends "abc" to callbackFunc on goCallback, while a missing URI or parameter
		// sends nothing and only logs.
		if( data != null ){
			if(data.getQueryParameter("ais") !=null)
			{
				String value = data.getQueryParameter("ais");
				Log.d(tag,"ais : " + value);
				UnityPlayer.UnitySendMessage( goCallback, callbackFunc, value );
				return;
			}
			else
			{
				Log.d(tag, "Data is null");
			}
		}
		Log.d(tag, "not return");
	}
}
