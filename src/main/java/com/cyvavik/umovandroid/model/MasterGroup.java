/*
 * Top-level item grouping with a description and a stored item count; ItemGroup refers to it
 * through masterGroupId.
 */
package com.cyvavik.umovandroid.model;

/**
 * The top grouping of items.
 */
public class MasterGroup extends BaseEntity {
	private String description;
	private int countItems;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCountItems() {
		return countItems;
	}

	public void setCountItems(int countItems) {
		this.countItems = countItems;
	}
}
