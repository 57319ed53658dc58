package com.facebook;

import com.facebook.c.GraphUser;

/**
 * Stands in for the Facebook SDK 3.x Request: the callbacks that receive a Graph answer.
 */
public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}
}
