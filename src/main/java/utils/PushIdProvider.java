package utils;

import com.google.android.gcm.GCMRegistrar;

import bio.group.AppDelegate;

/**
 * The device's push registration id, as the push service gave it (empty before it has); it goes
 * into the init message's device description.
 */
public class PushIdProvider {
	private static PushIdProvider instance;

	public static PushIdProvider getInstance() {
		if (instance == null) {
			instance = new PushIdProvider();
		}
		return instance;
	}

	public String getPushId() {
		return GCMRegistrar.getRegistrationId(AppDelegate.getContext());
	}
}
