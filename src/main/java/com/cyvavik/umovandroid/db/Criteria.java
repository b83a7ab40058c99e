/*
 * Builds a WHERE clause and its argument list in step: each "?" appended adds one argument at the
 * same position, and a null value adds text but no argument. For example, new Criteria("taskId",
 * 7).and("date", null) gives "taskId = ? and date is null" with the arguments ["7"].
 */
package com.cyvavik.umovandroid.db;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions joined with AND, rendered as a WHERE clause with its bind arguments. Booleans are
 * bound as 1/0, the way SQLite stores them.
 */
public class Criteria {
	private final StringBuilder where = new StringBuilder();
	private final List<String> arguments = new ArrayList<String>();

	public Criteria(String column, Object value) {
		this(column, "=", value);
	}

	public Criteria(String column, String operator, Object value) {
		add(column, operator, value);
	}

	/**
	 * Changes and returns this criteria. The other criteria's text and arguments are appended in
	 * the same order, keeping each "?" lined up with its value.
	 */
	public Criteria and(Criteria criteria) {
		where.append(" and ").append(criteria.where);
		arguments.addAll(criteria.arguments);
		return this;
	}

	public Criteria and(String column, Object value) {
		return and(column, "=", value);
	}

	public Criteria and(String column, String operator, Object value) {
		where.append(" and ");
		add(column, operator, value);
		return this;
	}

	private void add(String column, String operator, Object value) {
		// With a null value, "=" becomes "is null", and any other operator, such as "<>" or ">",
		// becomes "is not null".
		if (value == null) {
			where.append(column).append("=".equals(operator) ? " is null" : " is not null");
			return;
		}
		where.append(column).append(' ').append(operator).append(" ?");
		if (value instanceof Boolean) {
			value = ((Boolean) value) ? 1 : 0;
		}
		arguments.add(String.valueOf(value));
	}

	public String getWhereClause() {
		return where.toString();
	}

	public String[] getArguments() {
		return arguments.toArray(new String[arguments.size()]);
	}
}
