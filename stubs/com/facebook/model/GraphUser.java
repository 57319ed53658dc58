package com.facebook.model;

import org.json.JSONObject;

/**
 * Stands in for the Facebook SDK 3.x GraphUser: a Graph user object.
 */
public class GraphUser extends GraphObject {
	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return (String) getProperty("id");
	}
}
