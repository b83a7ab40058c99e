/*
 * Formats stored numeric text for display and converts between milliseconds and HH:mm text; only
 * toString reads the value given to the constructor.
 */
package com.cyvavik.umovandroid.lib.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Numbers as text: a value rounded to a number of decimals, and spans of time as "HH:mm".
 */
public class NumberFormatter {
	private String value;

	public NumberFormatter() {
	}

	/**
	 * The value may use ',' or '.' as its decimal separator.
	 */
	public NumberFormatter(String value) {
		this.value = value;
	}

	/**
	 * The value rounded half up to the given decimals, with '.' as separator when dotSeparator is
	 * true and ',' otherwise. A value that is not a number comes back as it was.
	 */
	public String toString(int decimals, boolean dotSeparator) {
		if (value == null) {
			return null;
		}
		try {
			// Example: "2,345" with 2 decimals gives "2.35", then "2,35" when dotSeparator is
			// false; toPlainString avoids exponent notation.
			String number = new BigDecimal(value.trim().replace(',', '.')).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
			return dotSeparator ? number : number.replace('.', ',');
		} catch (NumberFormatException e) {
			return value;
		}
	}

	/**
	 * 9,000,000 ms gives "02:30". Hours go past 24 when the span is longer.
	 */
	public String convertMillisecondsToHoursAndMinutes(long milliseconds) {
		// Integer division drops the leftover seconds: 9,059,999 ms is still 150 minutes.
		long minutes = milliseconds / 60000;
		// %02d pads to two digits but does not cut, so 100 hours print as 100.
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}

	/**
	 * "02:30" gives 9,000,000 ms; empty text gives 0.
	 */
	public long getMillisecondsFromHoursAndMinutes(String hoursAndMinutes) {
		if (hoursAndMinutes == null || hoursAndMinutes.trim().length() == 0) {
			return 0;
		}
		String[] parts = hoursAndMinutes.trim().split(":");
		// A value without ':' is read as hours only, so "3" gives 3 hours.
		long minutes = Long.parseLong(parts[0]) * 60 + (parts.length > 1 ? Long.parseLong(parts[1]) : 0);
		return minutes * 60000;
	}
}
