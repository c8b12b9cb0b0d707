// Stand-in for prime31's proxy activity, the Activity the game runs in: once created, it is
// UnityPlayer.currentActivity, as Unity's player makes its activity.
package com.prime31;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerProxyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
