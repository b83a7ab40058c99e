/*
 * Result wrapper whose two-result constructor merges outcomes, messages and rows; the row list is
 * never null.
 */
package com.cyvavik.umovandroid.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of a data operation: whether it succeeded, a message, and the rows read (never null).
 */
public class DataResult<T> {
	private boolean ok;
	private String message;
	private List<T> queryResult;

	public DataResult(boolean ok, String message, List<T> queryResult) {
		this.ok = ok;
		this.message = message;
		// A non-null list is kept by reference, not copied.
		this.queryResult = queryResult == null ? new ArrayList<T>() : queryResult;
	}

	/**
	 * Merges two results: ok only if both are, messages joined, rows of both.
	 */
	public DataResult(DataResult<T> first, DataResult<T> second) {
		// The first result's rows are copied into a new list, so adding the second's rows leaves
		// the first unchanged; merging a result with itself doubles its rows.
		this(first.isOk() && second.isOk(), join(first.getMessage(), second.getMessage()), new ArrayList<T>(first.getQueryResult()));
		this.queryResult.addAll(second.getQueryResult());
	}

	private static String join(String first, String second) {
		if (first == null || first.length() == 0) {
			return second;
		}
		// Examples: ("a", "b") gives "a\nb", ("a", "") gives "a", (null, "b") gives "b", and
		// (null, null) gives null.
		return second == null || second.length() == 0 ? first : first + "\n" + second;
	}

	public boolean isOk() {
		return ok;
	}

	public String getMessage() {
		return message;
	}

	public List<T> getQueryResult() {
		return queryResult;
	}
}
