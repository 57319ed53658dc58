package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Stands in for the GCM client library's GCMRegistrar: it keeps the registration id the push
 * service gave in the app's private preferences. GCMBaseIntentService stores it when a
 * registration intent brings it and clears it on unregistration; until then it is empty.
 * register asks for one.
 */
public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String REGISTRATION_ID = "regId";

	private GCMRegistrar() {
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(REGISTRATION_ID, "");
	}

	/**
	 * Asks the push service (package com.google.android.gsf) for a registration id for these
	 * senders. No push service answers here; an id comes only as the registration intent the app's
	 * service is given.
	 */
	public static void register(Context context, String... senderIds) {
		context.startService(new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gsf")
				.putExtra("sender", TextUtils.join(",", senderIds)));
	}

	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(REGISTRATION_ID, registrationId).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
