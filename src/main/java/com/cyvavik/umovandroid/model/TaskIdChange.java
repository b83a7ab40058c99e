/*
 * Holds a pair of task ids, the current one and its replacement, with plain accessors. Both are 0
 * until set.
 */
package com.cyvavik.umovandroid.model;

/**
 * A task id the backend replaced: the id kept so far and the new one.
 */
public class TaskIdChange {
	private long currentId;
	private long newId;

	public long getCurrentId() {
		return currentId;
	}

	public void setCurrentId(long currentId) {
		this.currentId = currentId;
	}

	public long getNewId() {
		return newId;
	}

	public void setNewId(long newId) {
		this.newId = newId;
	}
}
