/*
 * Holds one custom-entity record and parses its raw field text into a table lazily, caching the
 * table until the text is replaced.
 */
package com.cyvavik.umovandroid.lib.vo;

import com.cyvavik.umovandroid.lib.util.CustomFieldManager;

import java.util.Hashtable;

/**
 * One record of a custom entity: its values per custom field identifier, parsed on demand from
 * the raw text.
 */
public class CustomEntityEntry {
	private long id;
	private long customEntityId;
	private String customFieldsAsString;
	private Hashtable customFields;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCustomEntityId() {
		return customEntityId;
	}

	public void setCustomEntityId(long customEntityId) {
		this.customEntityId = customEntityId;
	}

	public void setCustomFieldsAsString(String customFieldsAsString) {
		// Dropping the cached table makes the next getCustomFields call parse the new text.
		this.customFields = null;
		this.customFieldsAsString = customFieldsAsString;
	}

	/**
	 * Never null: empty text gives an empty table.
	 */
	public Hashtable getCustomFields() {
		if (customFields == null) {
			// Text made only of whitespace counts as empty and skips parsing.
			boolean hasText = customFieldsAsString != null && customFieldsAsString.trim().length() > 0;
			// The table built here is cached and returned on every later call.
			customFields = hasText ? new CustomFieldManager().getCustomFields(customFieldsAsString) : new Hashtable();
		}
		return customFields;
	}
}
