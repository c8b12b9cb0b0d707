package com.mirovan.furubokkosea;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.google.android.gcm.GCMRegistrar;
import com.prime31.UnityPlayerProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays Unity's part: launches the game's activity, calls the plug-in as Unity's C# does, and
 * prints each message Unity receives and each notification shown. The README's start command runs
 * it; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	/** Runs GCMIntentService on the intent, as Android starts it, and waits until it is handled. */
	static void startService(Intent intent) {
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
	}

	@Test
	public void run() {
		Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("furubokkosea://open?ais=friend42"));
		UnityPlayerProxyActivity activity =
				Robolectric.buildActivity(UnityPlayerProxyActivity.class, launch).setup().get();
		shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Docomo");

		MBXAndroidUtils utils = new MBXAndroidUtils();
		utils.Init();
		utils.GetCarrier("MBXAndroid", "OnCarrier");

		MBXGCM gcm = new MBXGCM();
		gcm.GetAndroidPushToken("MBXGCM", "123456789");
		startService(shadowOf(activity.getApplication()).getNextStartedService());
		gcm.GetURLScheme("MBXGCM", "OnAis");
		gcm.SetLocalPush("fh_stp", "Stamina", "Your stamina is full", "", System.currentTimeMillis() / 1000 + 60);
		// The alarm goes off at its time.
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();

		startService(new Intent(GCMRegistrar.ACTION_MESSAGE).putExtra("title", "Sea festival")
				.putExtra("body", "The festival has begun").putExtra("sceneName", "Festival"));
		gcm.GetSceneName("MBXGCM");
		gcm.GetSceneName("MBXGCM");

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
			System.out.println("Unity receives " + item.msg);
		}
		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		for (StatusBarNotification shown : notifications.getActiveNotifications()) {
			System.out.println("Notification tag=" + shown.getTag() + " id=" + shown.getId()
					+ " title=" + shown.getNotification().extras.get(Notification.EXTRA_TITLE)
					+ " text=" + shown.getNotification().extras.get(Notification.EXTRA_TEXT));
		}
	}
}
