package com.facebook;

import com.facebook.model.GraphObject;

/**
 * Stands in for the Facebook SDK 3.x Response: a Graph answer, either its object or its error.
 */
public class Response {
	private final GraphObject graphObject;
	private final Exception error;

	public Response(GraphObject graphObject, Exception error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public Exception getError() {
		return error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	@Override
	public String toString() {
		return error != null ? error.toString() : String.valueOf(graphObject);
	}
}
