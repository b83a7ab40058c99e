/*
 * Parses the backend's custom field text into a key-value table, with keys trimmed and values kept
 * as sent.
 */
package com.cyvavik.umovandroid.lib.util;

import java.util.Hashtable;

/**
 * Reads custom field text as sent by the backend: "identifier=value" pairs separated by ';'.
 */
public class CustomFieldManager {

	/**
	 * "1=Red;2=Blue" gives {1=Red, 2=Blue}. A pair without '=' is skipped; an empty value is kept
	 * as "".
	 */
	public Hashtable getCustomFields(String customFieldsAsString) {
		Hashtable<String, String> customFields = new Hashtable<String, String>();
		for (String pair : customFieldsAsString.split(";")) {
			int separator = pair.indexOf('=');
			// separator > 0 also skips a pair starting with '=', which has no key.
			if (separator > 0) {
				// Only the first '=' splits, so a=b=c maps a to b=c.
				customFields.put(pair.substring(0, separator).trim(), pair.substring(separator + 1));
			}
		}
		return customFields;
	}
}
