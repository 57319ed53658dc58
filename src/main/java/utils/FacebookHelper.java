package utils;

import android.os.Bundle;

import bio.group.AppDelegate;
import bio.group.GameConfig;
import bio.group.Strings;
import bio.group.WaitingBoxManager;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Facebook sign-in and sharing through the SDK's active Session and its Graph requests. Each
 * action first opens the session when it is not open (the login screen answers it); then login
 * loads the user for request 747 (MeLoadCallback), linking the game account loads it for request
 * 756 (UserInfoCallback), an invite loads the friends (FriendInviteCallback), and a shared picture
 * is posted (publishPhoto).
 */
public class FacebookHelper implements Session.StatusCallback {
	private static FacebookHelper instance;

	static final int LOGIN = 0, LINK = 1, INVITE = 2;

	public String appId;
	public Bundle lastBundle;
	public boolean publishDisabled;
	public boolean inviteRequested;
	public boolean friendsLoaded;
	public ArrayList friendIds = new ArrayList();
	public String inviteTags = "";
	public int friendOffset;
	HashMap tokens = new HashMap();
	int action;

	public static FacebookHelper getInstance() {
		if (instance == null) {
			instance = new FacebookHelper();
			instance.appId = AppDelegate.getContext().getPackageName();
		}
		return instance;
	}

	public void login() {
		open(LOGIN);
	}

	public void signAccoutWithFacebook() {
		open(LINK);
	}

	public void inviteFriendNoLogin() {
		open(INVITE);
	}

	void open(int action) {
		this.action = action;
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			call(session, SessionState.OPENED, null);
		} else {
			Session.openActiveSession(AppDelegate.getInstance(), this);
		}
	}

	public void call(Session session, SessionState state, Exception exception) {
		if (exception != null) {
			WaitingBoxManager.getInstance().closeWaitingBox();
			return;
		}
		addToken(appId, session.getAccessToken());
		if (action == LOGIN) {
			Request.newMeRequest(session, new MeLoadCallback(this, session)).executeAsync();
		} else if (action == LINK) {
			Request.newMeRequest(session, new UserInfoCallback(this, session)).executeAsync();
		} else {
			// The invite goes out when the answer comes and some friends are known.
			inviteRequested = false;
			new Request(session, "me/friends", null, "GET", new FriendInviteCallback(this, session, null,
					Strings.inviteFriendsLabel, GameConfig.sharedText, true)).executeAsync();
		}
	}

	public void logout() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}
		tokens.remove(appId);
	}

	public void addToken(String appId, String token) {
		tokens.put(appId, token);
	}

	/** Sends the game's invite to the friends in tags (ids joined by commas). */
	public void inviteFriend(String targetId, String title, String message, String tags, boolean sendAll) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("message", message);
		bundle.putString("to", tags);
		Session session = Session.getActiveSession();
		new Request(session, "me/apprequests", bundle, "POST", new ShareSuccessCallback(this, session)).executeAsync();
	}

	/** Shares a picture with its text and link, opening the session first when needed. */
	public void publishFeed(String message, String link, byte[] picture) {
		lastBundle = new Bundle();
		lastBundle.putString("message", message);
		lastBundle.putString("link", link);
		lastBundle.putByteArray("picture", picture);
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			publishPhoto(lastBundle);
		} else {
			Session.openActiveSession(AppDelegate.getInstance(), new SessionPhotoCallback(this));
		}
	}

	public void publishPhoto(Bundle bundle) {
		Session session = Session.getActiveSession();
		new Request(session, "me/photos", bundle, "POST", new PublishSuccessCallback(this, session)).executeAsync();
	}

	public void publishStory(Bundle bundle) {
		Session session = Session.getActiveSession();
		new Request(session, "me/feed", bundle, "POST", new ShareSuccessCallback(this, session)).executeAsync();
	}
}
