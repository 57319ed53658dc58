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
	/** Extra of the login result that holds the id of the user who signed in. */
	public static final String EXTRA_USER_ID = "user_id";
	/** Extra of the login result that may hold the user's friend list, as the Graph answer's JSON. */
	public static final String EXTRA_FRIENDS = "friends";
	/** The login screen is asked for with this action and answers under this request code. */
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final int LOGIN_REQUEST_CODE = 100;

	/** Told each change of a session's state; exception is set when the login failed. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private String accessToken;
	String userId;
	String friends;
	private StatusCallback callback;

	public static Session getActiveSession() {
		return activeSession;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	/**
	 * Makes a new session the active one and asks for the login screen; the session waits in
	 * OPENING for its answer (onActivityResult), which callback then hears.
	 */
	public static Session openActiveSession(Activity activity, StatusCallback callback) {
		Session session = new Session();
		session.state = SessionState.OPENING;
		session.callback = callback;
		activeSession = session;
		activity.startActivityForResult(new Intent(ACTION_LOGIN), LOGIN_REQUEST_CODE);
		return session;
	}

	/** Signs out: the token is dropped and no session is active any more. */
	public void closeAndClearTokenInformation() {
		accessToken = null;
		userId = null;
		friends = null;
		state = SessionState.CLOSED;
		if (activeSession == this) {
			activeSession = null;
		}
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
			userId = data.getStringExtra(EXTRA_USER_ID);
			friends = data.getStringExtra(EXTRA_FRIENDS);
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
