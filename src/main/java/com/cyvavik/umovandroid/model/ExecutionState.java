/*
 * Stores the task and activity-task ids, alongside its own row id, so the execution can be
 * restored; both ids are 0 until set.
 */
package com.cyvavik.umovandroid.model;

/**
 * Where the agent's execution stands, kept to restore it.
 */
public class ExecutionState extends BaseEntity {
	private long taskId;
	private long activityTaskId;

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getActivityTaskId() {
		return activityTaskId;
	}

	public void setActivityTaskId(long activityTaskId) {
		this.activityTaskId = activityTaskId;
	}
}
