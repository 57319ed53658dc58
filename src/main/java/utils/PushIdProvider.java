package utils;

import com.google.android.gcm.GCMRegistrar;

import bio.group.AppDelegate;
import bio.group.BO1GCMIntentService;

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

	/** With no id yet, asks the push service for one with the app's sender id; its answer comes to BO1GCMIntentService. */
	public String getPushId() {
		String id = GCMRegistrar.getRegistrationId(AppDelegate.getContext());
		if (id.length() == 0) {
			GCMRegistrar.register(AppDelegate.getContext(), BO1GCMIntentService.senderId);
		}
		return id;
	}
}
