package com.facebook.c;

import org.json.JSONObject;

/**
 * Stands in for the Facebook SDK 3.x GraphObject (its model package is named c here, as the
 * callers import it): the properties of one Graph object, read from its JSON.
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
