/*
 * Ties one tag text to one item through itemId, so an item with many tags has many ItemTag
 * objects.
 */
package com.cyvavik.umovandroid.model;

/**
 * A tag used to filter the items of a section.
 */
public class ItemTag extends BaseEntity {
	private long itemId;
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}
}
