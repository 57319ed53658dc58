package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the Facebook SDK 3.x Request: a Graph request and the callbacks that receive its
 * answer. No Graph service is reached: "me" answers the user the session signed in as,
 * "me/friends" the friend list its login brought (an error when it brought none), a POST is
 * kept here (posted) and answered with its new id, and anything else, or a session that is not
 * open, answers an error.
 */
public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	/** The parameters of every POST answered, in order; an object's id is its index here. */
	public static final List<Bundle> posted = new ArrayList<Bundle>();

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final String httpMethod;
	private final Callback callback;
	private GraphUserCallback userCallback;

	public Request(Session session, String graphPath, Bundle parameters, String httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		Request request = new Request(session, "me", null, "GET", null);
		request.userCallback = callback;
		return request;
	}

	/** Answers on the main thread, as the SDK's callbacks run. */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Response response = answer();
				if (userCallback != null) {
					userCallback.onCompleted(response.getError() == null
							? (GraphUser) response.getGraphObject() : null, response);
				} else if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private Response answer() {
		try {
			if (session == null || !session.isOpened()) {
				return new Response(null, new Exception("session not open"));
			}
			if ("me".equals(graphPath)) {
				return new Response(new GraphUser(new JSONObject().put("id", session.userId)), null);
			}
			if ("me/friends".equals(graphPath) && session.friends != null) {
				return new Response(new GraphObject(new JSONObject(session.friends)), null);
			}
			if ("POST".equals(httpMethod)) {
				posted.add(parameters);
				return new Response(new GraphObject(new JSONObject().put("id", String.valueOf(posted.size() - 1))), null);
			}
			return new Response(null, new Exception(graphPath + " is not served here"));
		} catch (JSONException e) {
			return new Response(null, e);
		}
	}
}
