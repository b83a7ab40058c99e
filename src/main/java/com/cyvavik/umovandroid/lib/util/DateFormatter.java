/*
 * Converts dates to and from two text forms. Each call builds a new SimpleDateFormat with
 * Locale.US, so the digits do not depend on the device locale. Parse failures come back as null.
 */
package com.cyvavik.umovandroid.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text. The internal format ("dd/MM/yyyy HH:mm:ss") is the one the app keeps on its
 * records; the DB format ("yyyy-MM-dd", with " HH:mm:ss" when it holds a time) sorts as text.
 */
public class DateFormatter {
	private static final String INTERNAL_FORMAT = "dd/MM/yyyy HH:mm:ss";
	private static final String DB_DATE_FORMAT = "yyyy-MM-dd";
	private static final String DB_TIME_FORMAT = "HH:mm:ss";

	public String convertDateAndTimeToStringInternalFormat(Date date) {
		return new SimpleDateFormat(INTERNAL_FORMAT, Locale.US).format(date);
	}

	/**
	 * Null when the text is empty or not in the internal format.
	 */
	public Date convertStringInternalFormatToDateAndTime(String text) {
		return parse(text, INTERNAL_FORMAT);
	}

	public String convertDateToStringDBFormat(Date date, boolean withDate, boolean withTime) {
		// When withDate is false the result is the time alone, whatever withTime is.
		String pattern = withDate ? (withTime ? DB_DATE_FORMAT + " " + DB_TIME_FORMAT : DB_DATE_FORMAT) : DB_TIME_FORMAT;
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * Reads a DB-format date, with or without its time. Null when the text is empty or not a date.
	 */
	public Date convertStringDBFormatToDate(String text) {
		// Text longer than the 10-character date pattern is read with its time part; shorter text
		// is read as a date alone.
		if (text != null && text.trim().length() > DB_DATE_FORMAT.length()) {
			return parse(text, DB_DATE_FORMAT + " " + DB_TIME_FORMAT);
		}
		return parse(text, DB_DATE_FORMAT);
	}

	private Date parse(String text, String pattern) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing.
			return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
