package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stands in for the GCM client library's GCMRegistrar: it keeps the registration id the push
 * service gave in the app's private preferences. GCMBaseIntentService stores it when a
 * registration intent brings it and clears it on unregistration; until then it is empty.
 */
public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String REGISTRATION_ID = "regId";

	private GCMRegistrar() {
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(REGISTRATION_ID, "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(REGISTRATION_ID, registrationId).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
