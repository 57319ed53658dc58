package com.facebook;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands in for the Facebook SDK 3.x Session: the active sign-in session, its access token and
 * the answer of the login screen. No Facebook service is reached; a session only opens from a
 * login result that carries a token.
 */
public class Session {
	/** Extra of the login result that holds the granted access token. */
	public static final String EXTRA_ACCESS_TOKEN = "access_token";

	/** Told each change of a session's state; exception is set when the login failed. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private StatusCallback callback;

	public static Session getActiveSession() {
		return activeSession;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Takes the login screen's answer while a login is under way: a result with a token opens
	 * the session, any other closes it as failed. Returns false when no login was waiting.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (state != SessionState.OPENING) {
			return false;
		}
		String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
		Exception error = null;
		if (resultCode == Activity.RESULT_OK && token != null) {
			accessToken = token;
			state = SessionState.OPENED;
		} else {
			error = new Exception("login failed: result " + resultCode);
			state = SessionState.CLOSED_LOGIN_FAILED;
		}
		if (callback != null) {
			callback.call(this, state, error);
		}
		return true;
	}
}
