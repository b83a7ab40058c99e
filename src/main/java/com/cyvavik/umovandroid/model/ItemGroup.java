/*
 * One item group inside a master group, reached through masterGroupId, with a stored count of its
 * items.
 */
package com.cyvavik.umovandroid.model;

/**
 * A group of items inside a master group.
 */
public class ItemGroup extends BaseEntity {
	private String description;
	private long masterGroupId;
	/**
	 * A stored number set from outside; it is not counted from any list here.
	 */
	private int countItems;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getMasterGroupId() {
		return masterGroupId;
	}

	public void setMasterGroupId(long masterGroupId) {
		this.masterGroupId = masterGroupId;
	}

	public int getCountItems() {
		return countItems;
	}

	public void setCountItems(int countItems) {
		this.countItems = countItems;
	}
}
