/*
 * Holds one expression string together with the kind of object it belongs to, that object's id,
 * the moment it runs, its ordering and a separator token. The constants give the codes for
 * objectType and moment.
 */
package com.cyvavik.umovandroid.lib.vo;

public class ExpressionVO {

	public static final int ACTIVITY = 1;

	public static final int SECTION = 2;

	public static final int FIELD = 3;

	/**
	 * Moment codes repeat across object kinds. The value 1 means init activity, init section,
	 * before showing a field or field visible, so a moment only has meaning together with
	 * objectType (1 activity, 2 section, 3 field).
	 */
	public static final int MOMENT_WHEN_INIT_ACTIVITY = 1;

	public static final int MOMENT_WHEN_FINISH_ACTIVITY = 2;

	public static final int MOMENT_WHEN_INIT_SECTION = 1;

	public static final int MOMENT_WHEN_SHOW_ITEMS = 3;

	public static final int MOMENT_BEFORE_SHOW_FIELD = 1;

	public static final int MOMENT_AFTER_DISMISS_FIELD_FORM = 2;

	public static final int MOMENT_FILTER_LIST_VALUES = 4;

	public static final int MOMENT_AFTER_READ_BAR_CODE = 5;

	public static final int MOMENT_WHEN_FIELD_IS_VISIBLE_VALIDATION_EXPRESSION = 6;
	
	public static final int MOMENT_VALUE_AFTER_VALIDATION = 7;

	public static final int MOMENT_WHEN_FIELD_IS_VISIBLE = 1;

	private int objectType;

	private long objectId;

	private int moment;

	/**
	 * Starts empty rather than null.
	 */
	private String expression = "";

	private int ordination;

	/**
	 * Defaults to a single pipe character.
	 */
	private String expressionSeparatorToken = "|";

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public int getMoment() {
		return moment;
	}

	public void setMoment(int moment) {
		this.moment = moment;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public int getOrdination() {
		return ordination;
	}

	public void setOrdination(int ordination) {
		this.ordination = ordination;
	}

	public String getExpressionSeparatorToken() {
		return expressionSeparatorToken;
	}

	public void setExpressionSeparatorToken(String expressionSeparatorToken) {
		this.expressionSeparatorToken = expressionSeparatorToken;
	}

}
