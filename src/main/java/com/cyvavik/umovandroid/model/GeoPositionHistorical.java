/*
 * Records one captured position with its coordinates, provider, precision, device location state
 * and time, plus the task it may belong to. Every member is a getter/setter pair. The
 * synchronizable flag is what separates positions ready to send from those still held back.
 */
package com.cyvavik.umovandroid.model;

/**
 * A captured position (tracking or activity), kept until it is sent to the server. Positions of
 * an activity become synchronizable once the activity is completed; tracking ones (identifier "0")
 * at once.
 */
public class GeoPositionHistorical extends BaseEntity {
	private int action;
	private double latitude;
	private double longitude;
	private String observation;
	private String provider;
	private String identifier;
	/**
	 * hasGPS, gpsEnabled and networkEnabled are ints, not booleans, and all three start at 0.
	 */
	private int hasGPS;
	private int gpsEnabled;
	private int networkEnabled;
	private int precision;
	/**
	 * The capture time is held as text, so its format is whatever the writer supplies; nothing
	 * here parses it.
	 */
	private String dateAndHour;
	/**
	 * 0 by default when no task is set.
	 */
	private long taskId;
	private int distance;
	/**
	 * Starts false, so a new position is held back until a setter marks it ready.
	 */
	private boolean synchronizable;

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public int getHasGPS() {
		return hasGPS;
	}

	public void setHasGPS(int hasGPS) {
		this.hasGPS = hasGPS;
	}

	public int getGpsEnabled() {
		return gpsEnabled;
	}

	public void setGpsEnabled(int gpsEnabled) {
		this.gpsEnabled = gpsEnabled;
	}

	public int getNetworkEnabled() {
		return networkEnabled;
	}

	public void setNetworkEnabled(int networkEnabled) {
		this.networkEnabled = networkEnabled;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public String getDateAndHour() {
		return dateAndHour;
	}

	public void setDateAndHour(String dateAndHour) {
		this.dateAndHour = dateAndHour;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public boolean isSynchronizable() {
		return synchronizable;
	}

	public void setSynchronizable(boolean synchronizable) {
		this.synchronizable = synchronizable;
	}
}
