/*
 * Instance methods called from Unity: GetCarrier reads the network operator name from
 * TelephonyManager and sends it to the callback method on the named Unity object, and Init logs
 * and builds an in-app billing bind intent for the com.android.vending package.
 */
package com.mirovan.furubokkosea;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class MBXAndroidUtils {
	
	private static final String tag ="mbx";

	public void GetCarrier(String goCallback,String callbackFunc)
	{
		Log.d(tag,"Get carrier name : "+goCallback + "callback : " + callbackFunc);
		Context context = UnityPlayer.currentActivity;
		TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String carrierName = manager.getNetworkOperatorName();
		Log.d(tag,"got carrier : " + carrierName);
		UnityPlayer.UnitySendMessage( goCallback, callbackFunc, carrierName );
	}
	
	public void Init()
	{
		Log.d(tag,"Init Android plugin");
		
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
	
	}
}
