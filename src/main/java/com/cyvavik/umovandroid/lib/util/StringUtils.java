/*
 * Splits text on a literal separator, with optional trimming, empty-token dropping and
 * case-insensitive matching.
 */
package com.cyvavik.umovandroid.lib.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers.
 */
public class StringUtils {

	/**
	 * Splits at each occurrence of the separator (taken literally). "42_2020-01-31" with "_" gives
	 * ["42", "2020-01-31"].
	 */
	public static String[] split(String text, String separator, boolean trimTokens, boolean ignoreEmptyTokens, boolean ignoreCase) {
		List<String> tokens = new ArrayList<String>();
		// Matches are found in lowered copies, but tokens are cut from the original text, so each
		// token keeps its case.
		String searched = ignoreCase ? text.toLowerCase() : text;
		String sought = ignoreCase ? separator.toLowerCase() : separator;
		int start = 0;
		while (true) {
			int end = searched.indexOf(sought, start);
			// When no further match is found, the token runs to the end of the text; "a,,b" on ","
			// gives ["a", "", "b"] unless empty tokens are ignored.
			String token = text.substring(start, end < 0 ? text.length() : end);
			if (trimTokens) {
				token = token.trim();
			}
			if (!ignoreEmptyTokens || token.length() > 0) {
				tokens.add(token);
			}
			if (end < 0) {
				break;
			}
			start = end + separator.length();
		}
		return tokens.toArray(new String[tokens.size()]);
	}
}
