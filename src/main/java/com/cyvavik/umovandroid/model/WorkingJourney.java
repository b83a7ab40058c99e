/*
 * Plain holder for one task's daily totals: the task, agent and client ids, date strings, duration
 * strings, a distance and a count of executed activities. Nothing here computes these values.
 * Callers fill them through the setters and read them back the same way.
 */
package com.cyvavik.umovandroid.model;

/**
 * Totals of one task's working day, sent to the business API.
 */
public class WorkingJourney {
	private long taskId;
	private long agentId;
	private long clientId;
	/**
	 * All three dates are kept as strings with no format enforced, so whoever sets them decides
	 * the format.
	 */
	private String date;
	private String dateHourFirstExecution;
	private String dateHourLastExecution;
	/**
	 * The four durations start as "00:00" rather than null. A journey whose durations were never
	 * set therefore still carries zero-valued text in that same shape instead of empty fields.
	 */
	private String totalTaskTime = "00:00";
	private String totalWorkedTime = "00:00";
	private String totalNotWorkedTime = "00:00";
	private String totalTimeWithoutExecution = "00:00";
	/**
	 * A plain int that is 0 by default. Its unit is whatever the setter's caller uses.
	 */
	private int totalTraveledDistance;
	/**
	 * Kept as text, not as a number or boolean, with "0" as the default. Callers must set it as a
	 * string.
	 */
	private String negativeExecution = "0";
	/**
	 * Count of executed activities, 0 until set.
	 */
	private int totalExecutedActivities;

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getAgentId() {
		return agentId;
	}

	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	public long getClientId() {
		return clientId;
	}

	public void setClientId(long clientId) {
		this.clientId = clientId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDateHourFirstExecution() {
		return dateHourFirstExecution;
	}

	public void setDateHourFirstExecution(String dateHourFirstExecution) {
		this.dateHourFirstExecution = dateHourFirstExecution;
	}

	public String getDateHourLastExecution() {
		return dateHourLastExecution;
	}

	public void setDateHourLastExecution(String dateHourLastExecution) {
		this.dateHourLastExecution = dateHourLastExecution;
	}

	public String getTotalTaskTime() {
		return totalTaskTime;
	}

	public void setTotalTaskTime(String totalTaskTime) {
		this.totalTaskTime = totalTaskTime;
	}

	public String getTotalWorkedTime() {
		return totalWorkedTime;
	}

	public void setTotalWorkedTime(String totalWorkedTime) {
		this.totalWorkedTime = totalWorkedTime;
	}

	public String getTotalNotWorkedTime() {
		return totalNotWorkedTime;
	}

	public void setTotalNotWorkedTime(String totalNotWorkedTime) {
		this.totalNotWorkedTime = totalNotWorkedTime;
	}

	public String getTotalTimeWithoutExecution() {
		return totalTimeWithoutExecution;
	}

	public void setTotalTimeWithoutExecution(String totalTimeWithoutExecution) {
		this.totalTimeWithoutExecution = totalTimeWithoutExecution;
	}

	public int getTotalTraveledDistance() {
		return totalTraveledDistance;
	}

	public void setTotalTraveledDistance(int totalTraveledDistance) {
		this.totalTraveledDistance = totalTraveledDistance;
	}

	public String getNegativeExecution() {
		return negativeExecution;
	}

	public void setNegativeExecution(String negativeExecution) {
		this.negativeExecution = negativeExecution;
	}

	public int getTotalExecutedActivities() {
		return totalExecutedActivities;
	}

	public void setTotalExecutedActivities(int totalExecutedActivities) {
		this.totalExecutedActivities = totalExecutedActivities;
	}
}
