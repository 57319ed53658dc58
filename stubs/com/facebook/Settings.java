package com.facebook;

import android.content.Context;

/**
 * Stands in for the Facebook SDK 3.x Settings: keeps the application context the SDK was
 * started with.
 */
public final class Settings {
	private static Context applicationContext;

	public static void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}
}
