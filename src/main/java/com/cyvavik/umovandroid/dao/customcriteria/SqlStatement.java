/*
 * Carries a rendered SQL fragment, which toString gives back unchanged so it can be concatenated
 * into a larger query, together with whether it refers to a numeric custom field.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

/**
 * A piece of SQL written for an operand, with what the other operand needs to know about it.
 */
public class SqlStatement {

	private String sql;
	private boolean numericCustomField;

	public SqlStatement(boolean usesInternalValue, String sql, boolean numericCustomField) {
		this.sql = sql;
		this.numericCustomField = numericCustomField;
	}

	public boolean isNumericCustomField() {
		return numericCustomField;
	}

	@Override
	public String toString() {
		return sql;
	}
}
