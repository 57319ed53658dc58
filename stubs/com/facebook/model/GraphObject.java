package com.facebook.model;

import org.json.JSONObject;

/**
 * Stands in for the Facebook SDK 3.x GraphObject: the properties of one Graph object, read from its JSON.
 */
public class GraphObject {
	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	public Object getProperty(String name) {
		return json.opt(name);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
