/*
 * Plain holder joining one task id to one activity task id, with three flags that describe how far
 * that activity has gone on the task.
 */
package com.cyvavik.umovandroid.model;

/**
 * Links a task to one of its activities, with the execution flags.
 */
public class TaskActivityTaskRelationship {
	private long taskId;
	private long activityTaskId;
	/**
	 * ActivityTaskService.finalizeActivity sets executed and finalized through
	 * updateToExecutedAndFinalized, and cancelActivity clears executed through
	 * updateToNotExecuted. Once the task has no unfinalized activity left, finalizeActivity clears
	 * executed on every relationship of the task.
	 */
	private boolean executed;
	private boolean finalized;
	private boolean mandatoryActivityTaskOnTaskRelationship;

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

	public boolean isExecuted() {
		return executed;
	}

	public void setExecuted(boolean executed) {
		this.executed = executed;
	}

	public boolean isFinalized() {
		return finalized;
	}

	public void setFinalized(boolean finalized) {
		this.finalized = finalized;
	}

	public boolean isMandatoryActivityTaskOnTaskRelationship() {
		return mandatoryActivityTaskOnTaskRelationship;
	}

	public void setMandatoryActivityTaskOnTaskRelationship(boolean mandatoryActivityTaskOnTaskRelationship) {
		this.mandatoryActivityTaskOnTaskRelationship = mandatoryActivityTaskOnTaskRelationship;
	}
}
