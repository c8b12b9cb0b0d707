/*
 * Checks that MBXAndroidUtils.GetCarrier passes the device's network operator name to Unity. It
 * launches the proxy activity, which the stub makes UnityPlayer.currentActivity, fakes the
 * operator name on the telephony shadow, and reads the send back from the stub UnityPlayer's log.
 */
package com.mirovan.furubokkosea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.prime31.UnityPlayerProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MBXAndroidUtilsTest {

	@Test
	public void getCarrierSendsTheNetworkOperatorName() {
		UnityPlayerProxyActivity activity = Robolectric.setupActivity(UnityPlayerProxyActivity.class);
		shadowOf(activity.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Docomo");

		new MBXAndroidUtils().GetCarrier("Go", "OnCarrier");

		// The stub logs each send as gameObject.method(message), so "Docomo" arrives as the
		// message for the object and method names given to GetCarrier.
		assertEquals("Go.OnCarrier(Docomo)", ShadowLog.getLogsForTag("UnitySendMessage").get(0).msg);
	}
}
