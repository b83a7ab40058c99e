/*
 * Stand-in for the Facebook Android SDK 3 (com.facebook.model.GraphObject): a Graph answer over
 * its JSON object.
 */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {

	Object getProperty(String propertyName);

	JSONObject getInnerJSONObject();

	/**
	 * Every graph object built here is also a GraphUser.
	 */
	class Impl implements GraphUser {
		private final JSONObject json;

		public Impl(JSONObject json) {
			this.json = json;
		}

		@Override
		public Object getProperty(String propertyName) {
			return json.opt(propertyName);
		}

		@Override
		public JSONObject getInnerJSONObject() {
			return json;
		}
	}
}
