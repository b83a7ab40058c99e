/*
 * Checked exception for reading or writing a field value, carrying a numeric code that callers
 * read with getCode; the message only repeats that code.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.field;

/**
 * A field value could not be read or written. Codes: 0 value is not a number, 1 field not
 * reachable, 2 field not in the activity, 3 value too long.
 */
public class FieldManipulationException extends Exception {

	private int code;

	public FieldManipulationException(int code) {
		super("Field manipulation error " + code);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
