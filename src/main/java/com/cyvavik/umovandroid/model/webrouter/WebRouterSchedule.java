/*
 * Immutable pair of a task id and its location id, fixed at construction.
 */
package com.cyvavik.umovandroid.model.webrouter;

/**
 * A task the route planner puts on the route, at its location.
 */
public class WebRouterSchedule {

	private long taskId;
	private long locationId;

	public WebRouterSchedule(long taskId, long locationId) {
		this.taskId = taskId;
		this.locationId = locationId;
	}
}
