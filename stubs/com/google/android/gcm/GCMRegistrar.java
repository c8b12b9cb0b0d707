// Stand-in for Google's GCM client helper and its push service, which can't be had here.
// register plays the service's part: it issues a new registration id, keeps it in the app's
// preferences, and starts the app's service that answers ACTION_REGISTRATION with it.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	private static final String PREFERENCES = "gcm";

	private GCMRegistrar() {
	}

	/** Every device has this stand-in's push service, so there is nothing to refuse. */
	public static void checkDevice(Context context) {
	}

	/** The host builds the app and checks its manifest; this stand-in has nothing to refuse. */
	public static void checkManifest(Context context) {
	}

	public static void register(Context context, String... senderIds) {
		String regId = UUID.randomUUID().toString();
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(EXTRA_REGISTRATION_ID, regId).apply();
		context.startService(new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName())
				.putExtra(EXTRA_REGISTRATION_ID, regId));
	}

	/** The id that the last registration issued, or "" before any. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString(EXTRA_REGISTRATION_ID, "");
	}
}
