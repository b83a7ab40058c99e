/*
 * Holds a pair of texts: an internal value kept in alternativeId and a display value kept in
 * description. It also has a numeric id, an object id and an order column value. The internal and
 * external accessors are aliases for alternativeId and description. toJsonObject and
 * fromJsonObject map the same three texts to the keys id, value and objectId.
 */
package com.cyvavik.umovandroid.lib.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class SimpleModel implements Serializable {

	private long id;

	private String description;

	private String alternativeId;

	private String orderColumnValue;

	private String objectId;

	public SimpleModel() {

	}

	/**
	 * Pega como alternativeId o trecho entre a ultima '/' e o ultimo '?' da String (ou o fim, sem '?')
	 * 
	 * E description como toda a String
	 */
	public SimpleModel(String url) {
		try {
			// For example, "a/b/c.png?x=1" gives end 9 and start 4, so alternativeId is "c.png";
			// with no '?' the slice runs to the end. A null url, or a '?' before the last '/',
			// throws inside the try and leaves all three fields null.
			int end = url.lastIndexOf('?');
			this.alternativeId = url.substring(url.lastIndexOf('/') + 1, end < 0 ? url.length() : end);
			this.description = url;
			this.objectId = "";
		} catch (Exception e) {
		}
	}

	public SimpleModel(String id, String description, String objectId) {
		this.alternativeId = id;
		this.description = description;
		this.objectId = objectId;
	}

	public String toString() {
		return this.getDescription();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getInternalValue() {
		return getAlternativeId();
	}

	public void setInternalValue(String value) {
		setAlternativeId(value);
	}

	public String getExternalValue() {
		return getDescription();
	}

	public void setExternalValue(String value) {
		setDescription(value);
	}

	public JSONObject toJsonObject() {

		JSONObject json = new JSONObject();

		try {
			// Null fields are written as empty strings, so each of the three keys is written even
			// when its field is null.
			json.put("id", this.alternativeId == null ? "" : this.alternativeId);

			json.put("value", this.description == null ? "" : this.description);

			json.put("objectId", this.objectId == null ? "" : this.objectId);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	public void fromJsonObject(JSONObject json) {
		try {
			if (json != null) {

				// getString throws when a key is missing, and the setters that already ran stay in
				// effect. So a JSON object holding only "id" updates alternativeId alone.
				this.setAlternativeId(json.getString("id"));

				this.setDescription(json.getString("value"));

				this.setObjectId(json.getString("objectId"));
			}
		} catch (Exception e) {

		}
	}

	public String getOrderColumnValue() {
		return orderColumnValue;
	}

	public void setOrderColumnValue(String orderColumnValue) {
		this.orderColumnValue = orderColumnValue;
	}

}
