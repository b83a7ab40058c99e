/*
 * Plain data holder for one task: the ids of its activity type and location, a keep-on-mobile flag
 * and two texts, each with a getter and setter. The task's own id comes from BaseEntity, since
 * ActivityTaskService calls task.getId().
 */
package com.cyvavik.umovandroid.model;

/**
 * A task (a visit to a location) of the agent.
 */
public class Task extends BaseEntity {
	/**
	 * These two ids refer to other stored entities and stay 0 until set, because long fields
	 * default to zero.
	 */
	private long activityTypeId;
	private long locationId;
	/**
	 * False until set, and read through isAllActivitiesConfiguredToKeepOnMobile.
	 */
	private boolean allActivitiesConfiguredToKeepOnMobile;
	private String observation;
	private String description;

	public long getActivityTypeId() {
		return activityTypeId;
	}

	public void setActivityTypeId(long activityTypeId) {
		this.activityTypeId = activityTypeId;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public boolean isAllActivitiesConfiguredToKeepOnMobile() {
		return allActivitiesConfiguredToKeepOnMobile;
	}

	public void setAllActivitiesConfiguredToKeepOnMobile(boolean allActivitiesConfiguredToKeepOnMobile) {
		this.allActivitiesConfiguredToKeepOnMobile = allActivitiesConfiguredToKeepOnMobile;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
