/*
 * Carries an operand's value either as text or as a list of SimpleModel, and converts it to text,
 * a decimal or an integer for comparisons. A non-null value wins in toString, so the list
 * constructor sets value to null for the list to be read instead. toJsonString and
 * createFromJsonString work as a pair: a null value is written as JSON null and read back as null,
 * so a list value survives the round trip.
 */
package com.cyvavik.umovandroid.lib.expressions.operand;

import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * A value an expression works with: a text, or a list of models (a multiple-choice answer). A list
 * reads as its descriptions joined with ", ", or its alternative ids in legacy mode.
 */
public class ExpressionValue {

	private String label;
	private String value;
	private List<SimpleModel> listValue;
	private boolean legacyMode;

	public ExpressionValue(String value) {
		this(null, value);
	}

	public ExpressionValue(String label, String value) {
		this.label = label;
		// Text values are never null here: a null becomes "", so toString returns that text rather
		// than reading the list.
		this.value = value == null ? "" : value;
	}

	public ExpressionValue(List<SimpleModel> listValue, boolean legacyMode) {
		this.value = null;
		this.listValue = listValue;
		this.legacyMode = legacyMode;
	}

	public void setListValue(List<SimpleModel> listValue) {
		this.listValue = listValue;
	}

	public List<SimpleModel> toList() {
		return listValue;
	}

	public List<SimpleModel> toModelList() {
		return listValue;
	}

	/**
	 * True when the list came from a custom entity: its models carry the entity's object id.
	 */
	public boolean hasValueFromCustomEntity() {
		return listValue != null && !listValue.isEmpty() && !TextUtils.isEmpty(listValue.get(0).getObjectId());
	}

	/**
	 * The value as a number, a comma taken as the decimal separator; null when it is not one.
	 */
	public BigDecimal toDecimal() {
		try {
			// "3,5" and " 3.5 " both give 3.5; "abc" gives null.
			return new BigDecimal(toString().trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public BigInteger toInteger() {
		try {
			// No comma handling and no decimals: both "3,0" and "3.0" give null.
			return new BigInteger(toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		if (value != null) {
			return value;
		}
		List<String> parts = new ArrayList<String>();
		for (SimpleModel model : listValue) {
			// Example: models with ids 1 and 2 and descriptions Red and Blue read "Red, Blue", or
			// "1, 2" in legacy mode.
			parts.add(legacyMode ? model.getAlternativeId() : model.getDescription());
		}
		return TextUtils.join(", ", parts);
	}

	public String toJsonString() {
		try {
			JSONObject json = new JSONObject();
			json.put("label", label == null ? "" : label);
			json.put("value", value == null ? JSONObject.NULL : value);
			json.put("legacyMode", legacyMode);
			if (listValue != null) {
				JSONArray list = new JSONArray();
				for (SimpleModel model : listValue) {
					list.put(model.toJsonObject());
				}
				json.put("list", list);
			}
			return json.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads what toJsonString wrote; an empty or unreadable text gives an empty value.
	 */
	public static ExpressionValue createFromJsonString(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			ExpressionValue expressionValue = new ExpressionValue(json.optString("label"), json.optString("value"));
			// optString reads JSON null as text, so the null written for a list value is restored
			// here.
			if (json.isNull("value")) {
				expressionValue.value = null;
			}
			expressionValue.legacyMode = json.optBoolean("legacyMode");
			JSONArray list = json.optJSONArray("list");
			if (list != null) {
				expressionValue.listValue = new ArrayList<SimpleModel>();
				for (int i = 0; i < list.length(); i++) {
					SimpleModel model = new SimpleModel();
					model.fromJsonObject(list.getJSONObject(i));
					expressionValue.listValue.add(model);
				}
			}
			return expressionValue;
		} catch (Exception e) {
			return new ExpressionValue("");
		}
	}
}
