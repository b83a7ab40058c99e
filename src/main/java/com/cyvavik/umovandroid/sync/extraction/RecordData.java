/*
 * Reads a record by splitting it on tabs and handing out the fields one by one through a moving
 * position, unescaping each field as it is read. join builds the same format from values, so
 * output of join reads back with the getters. Reading past the last field gives "", so missing
 * trailing fields read as empty, 0 or false.
 */
package com.cyvavik.umovandroid.sync.extraction;

/**
 * One record of the exchanged data: a line of tab-separated fields, read in order. Inside a field a
 * backslash escapes itself, a tab (\t) and a line break (\n). Numbers travel as text, booleans as
 * "1"/"0"; an empty number reads as 0.
 */
public class RecordData {
	private String[] fields;
	private int position;

	public RecordData(String line) {
		// The -1 limit keeps trailing empty fields, so "a\t\t" has three fields, not one.
		fields = line.split("\t", -1);
	}

	public String getNextString() {
		return position < fields.length ? unescape(fields[position++]) : "";
	}

	public long getNextLong() {
		String value = getNextString();
		// Trimmed before parsing; any other non-numeric text throws NumberFormatException.
		return value.length() == 0 ? 0 : Long.parseLong(value.trim());
	}

	public int getNextInt() {
		// The cast truncates values outside the int range.
		return (int) getNextLong();
	}

	public boolean getNextBooleanAs1Or0() {
		return "1".equals(getNextString());
	}

	public void skip() {
		// Moves past one field without reading or unescaping it.
		position++;
	}

	/**
	 * Builds a record line from the given values (booleans as "1"/"0", null as empty).
	 */
	public static String join(Object... values) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) line.append('\t');
			Object value = values[i];
			if (value instanceof Boolean) value = ((Boolean) value) ? "1" : "0";
			// The backslash is escaped first so the backslashes added for tabs and line breaks are
			// not doubled: a value a<TAB>b becomes a\tb.
			if (value != null) line.append(value.toString().replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n"));
		}
		return line.toString();
	}

	private static String unescape(String field) {
		if (field.indexOf('\\') < 0) return field;
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < field.length(); i++) {
			char c = field.charAt(i);
			// A backslash at the very end is kept as is; an unknown escape such as \x gives x.
			if (c == '\\' && i + 1 < field.length()) {
				c = field.charAt(++i);
				c = c == 't' ? '\t' : c == 'n' ? '\n' : c;
			}
			result.append(c);
		}
		return result.toString();
	}
}
