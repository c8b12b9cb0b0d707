/*
 * Tests MBXGCM and GCMIntentService under Robolectric by driving them as the game would. Before
 * each test, launchGame starts the proxy activity, so UnityPlayer.currentActivity is set. Tests
 * then call plug-in methods or feed GCM intents through UnityHostExample.startService, which runs
 * the service and idles every looper. Results are read from the notification and alarm shadows and
 * from the lines the stub UnityPlayer logs under "UnitySendMessage".
 */
package com.mirovan.furubokkosea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.prime31.UnityPlayerProxyActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MBXGCMTest {

	private UnityPlayerProxyActivity activity;

	@Before
	public void launchGame() {
		activity = Robolectric.setupActivity(UnityPlayerProxyActivity.class);
	}

	/**
	 * Builds the intent GCM delivers for a push message, carrying the three extras; a null
	 * sceneName is put as a null extra, not left out.
	 */
	private static void push(String title, String body, String sceneName) {
		UnityHostExample.startService(new Intent(GCMRegistrar.ACTION_MESSAGE)
				.putExtra("title", title).putExtra("body", body).putExtra("sceneName", sceneName));
	}

	/**
	 * Keeps the logging order, so a test can compare the exact sequence of sends.
	 */
	private static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
			messages.add(item.msg);
		}
		return messages;
	}

	private NotificationManager notifications() {
		return activity.getSystemService(NotificationManager.class);
	}

	@Test
	public void getAndroidPushTokenSendsTheRegistrationId() {
		new MBXGCM().GetAndroidPushToken("Go", "1234");
		// Robolectric only records started services, so the service that registration asked for is
		// run here by hand; only after that does Unity get the token.
		UnityHostExample.startService(shadowOf(activity.getApplication()).getNextStartedService());

		String regId = GCMRegistrar.getRegistrationId(activity);
		assertNotEquals("", regId);
		// The value sent is the stored registration id; the second argument, 1234, does not appear
		// in the message.
		assertEquals(List.of("Go.GetAndroidPushToken(" + regId + ")"), unityMessages());
	}

	@Test
	public void pushShowsItsTextUnderIdZeroAndKeepsItsSceneName() {
		push("First", "first body", "Battle");
		push("Second", "second body", null);

		// Both pushes are shown under id 0 with no tag, so the second replaces the first and only
		// one notification remains.
		assertEquals(1, shadowOf(notifications()).size());
		Notification shown = shadowOf(notifications()).getNotification(0);
		assertEquals("Second", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("second body", shown.extras.getString(Notification.EXTRA_TEXT));
		// The later push's null sceneName does not clear the stored name, so SceneName still holds
		// Battle from the first push.
		assertEquals("Battle", GCMIntentService.SceneName);
	}

	@Test
	public void getSceneNameSendsThePushedNameOnce() {
		push("Title", "body", "Battle");

		new MBXGCM().GetSceneName("Go");
		new MBXGCM().GetSceneName("Go");

		// The first call sends the pushed name and the second sends an empty message, so the name
		// reaches Unity once and is then cleared.
		assertEquals(List.of("Go.GetSceneName(Battle)", "Go.GetSceneName()"), unityMessages());
	}

	@Test
	public void setLocalPushShowsEachKeyAtItsTimeUnderItsId() {
		// Order matters: the final loop expects keys[i] under tag keys[i] and id i, so other is 0,
		// fh_stp 1, fh_fp 2, fh_explo 3 and fh_sp_quest_ 4.
		String[] keys = {"other", "fh_stp", "fh_fp", "fh_explo", "fh_sp_quest_"};
		MBXGCM gcm = new MBXGCM();
		// This earlier fh_stp alarm must be replaced by the later one for the same key, which is
		// why only keys.length alarms are expected, not six.
		gcm.SetLocalPush("fh_stp", "Early", "replaced", "", 1_000L);
		for (int i = 0; i < keys.length; i++) {
			gcm.SetLocalPush(keys[i], "Title " + keys[i], "Message " + keys[i], "", 2_000_000_000L + i);
		}

		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		assertEquals(keys.length, alarms.getScheduledAlarms().size());
		UnityPlayer.currentActivity = null; // the game is closed before the alarms fire
		for (int i = 0; i < keys.length; i++) {
			// Trigger times rise with i, and the loop expects each peek to meet the next key's
			// alarm in that order.
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			// Times are passed in seconds and scheduled in milliseconds: for i = 2, 2_000_000_002
			// s becomes 2_000_000_002_000 ms.
			assertEquals((2_000_000_000L + i) * 1000, alarm.getTriggerAtMs());
			assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
			alarms.fireAlarm(alarm);
		}
		// Idling the main looper runs whatever the fired alarms queued there, so the notifications
		// exist before they are checked.
		shadowOf(Looper.getMainLooper()).idle();

		for (int id = 0; id < keys.length; id++) {
			Notification shown = shadowOf(notifications()).getNotification(keys[id], id);
			assertEquals("Title " + keys[id], shown.extras.getString(Notification.EXTRA_TITLE));
			assertEquals("Message " + keys[id], shown.extras.getString(Notification.EXTRA_TEXT));
		}
	}

	@Test
	public void getURLSchemeSendsTheAisValueOnlyWhenTheLaunchUriHasOne() {
		// The three launches have an ais value, a different parameter, and no data at all; only
		// the first is expected to produce a send.
		String[] launches = {"furubokkosea://open?ais=abc123", "furubokkosea://open?other=1", null};
		for (String uri : launches) {
			Intent launch = new Intent(Intent.ACTION_VIEW, uri == null ? null : Uri.parse(uri));
			// Each setup creates a fresh proxy activity with its own launch intent before
			// GetURLScheme is called.
			Robolectric.buildActivity(UnityPlayerProxyActivity.class, launch).setup();
			new MBXGCM().GetURLScheme("Go", "OnAis");
		}
		// The two launches without an ais value send nothing at all, not an empty message.
		assertEquals(List.of("Go.OnAis(abc123)"), unityMessages());
	}
}
