/*
 * Stand-in for the Facebook Android SDK 3 (com.facebook.Response): the answer of a Graph request;
 * no graph object when the access token was refused.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	private final GraphObject graphObject;

	Response(GraphObject graphObject) {
		this.graphObject = graphObject;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}
}
