/*
 * Holds an entity with an id, a description and a delete flag, plus its custom fields kept as raw
 * text. CustomFieldManager parses that text into a Hashtable the first time getCustomFields is
 * called. Setting new text drops the parsed table, so the next read rebuilds it from the new text.
 */
package com.cyvavik.umovandroid.lib.vo;

import com.cyvavik.umovandroid.lib.util.CustomFieldManager;

import java.util.Hashtable;

public class CustomEntity extends ListableObject {
	
	private long id;
	
	private String description;
	
	private String customFieldsAsString;
	
	/**
	 * Cache parsed from customFieldsAsString; null means the text has not been parsed yet.
	 */
	private Hashtable customFields;
	
	private boolean delete;
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getCustomFieldsAsString() {
		return customFieldsAsString;
	}
	
	public void setCustomFieldsAsString(String customFieldsAsString) {
		this.customFields = null;
		this.customFieldsAsString = customFieldsAsString;
	}
	
	public Hashtable getCustomFields() {
		if (this.customFields == null) {
			// Null or whitespace-only text yields an empty table rather than null, and that empty
			// table is cached as well.
			if ((this.getCustomFieldsAsString() != null) && (this.getCustomFieldsAsString().trim().length() != 0)) {
				this.customFields = new CustomFieldManager().getCustomFields(this.getCustomFieldsAsString());
			} else {
				this.customFields = new Hashtable();
			}
		}
		return customFields;
	}
	
	public boolean isDelete() {
		return delete;
	}
	
	public void setDelete(boolean delete) {
		this.delete = delete;
	}
	
}
