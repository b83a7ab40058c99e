/*
 * Looks up one custom field's value in an entry's custom fields by the field identifier and
 * returns it as a String.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;

/**
 * Reads the values of custom entity entries.
 */
public class CustomEntityEntryService {

	public CustomEntityEntryService(Context context) {
	}

	/**
	 * The entry's value for the custom field identifier, null when it has none.
	 */
	public String getEntryValueToFieldIdentifier(String fieldIdentifier, CustomEntityEntry entry) {
		// The stored value must be a String or null; any other type makes this cast throw
		// ClassCastException.
		return (String) entry.getCustomFields().get(fieldIdentifier);
	}
}
