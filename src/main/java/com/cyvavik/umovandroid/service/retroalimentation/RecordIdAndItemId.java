/*
 * A plain mutable holder of three ids with no logic or checks; each id reads 0 until its setter is
 * called.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

/**
 * A record written by a retroalimentation and the item whose answers it takes.
 */
public class RecordIdAndItemId {

	private long recordId;
	private long itemId;
	/**
	 * Set and read on its own, apart from the other two ids; nothing here ties its value to
	 * itemId.
	 */
	private long groupingDuplicateItemId;

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public long getGroupingDuplicateItemId() {
		return groupingDuplicateItemId;
	}

	public void setGroupingDuplicateItemId(long groupingDuplicateItemId) {
		this.groupingDuplicateItemId = groupingDuplicateItemId;
	}
}
