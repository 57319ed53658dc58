package com.facebook;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * Stands in for the Facebook SDK 3.x AppEventsLogger: notes when the app comes to the front and
 * logs, on this device only, how long it stayed there.
 */
public class AppEventsLogger {
	private static long activatedAt = -1;

	public static void activateApp(Context context) {
		activatedAt = SystemClock.elapsedRealtime();
	}

	public static void deactivateApp(Context context) {
		if (activatedAt >= 0) {
			Log.i("AppEventsLogger", context.getPackageName() + " active for "
					+ (SystemClock.elapsedRealtime() - activatedAt) + " ms");
			activatedAt = -1;
		}
	}
}
