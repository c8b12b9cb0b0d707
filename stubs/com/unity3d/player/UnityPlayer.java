// Stand-in for Unity's player, the engine that loads this plug-in and can't be had here.
// No game object is there to receive a message, so each one is logged under the tag
// "UnitySendMessage" as gameObject.method(message), where tests and the example read it back.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("UnitySendMessage", gameObject + "." + methodName + "(" + message + ")");
	}
}
