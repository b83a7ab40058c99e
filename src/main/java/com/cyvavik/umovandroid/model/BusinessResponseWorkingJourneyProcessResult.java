/*
 * One journey's outcome: its id text and a success flag, read-only here.
 */
package com.cyvavik.umovandroid.model;

/**
 * One journey's result in a BusinessResponse; the id is "taskId_date".
 */
public class BusinessResponseWorkingJourneyProcessResult {
	private String id;
	private boolean success;

	public String getId() {
		return id;
	}

	public boolean isSuccess() {
		return success;
	}
}
