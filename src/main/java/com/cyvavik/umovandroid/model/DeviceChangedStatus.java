/*
 * Pairs a device status with a server message; the status comes from an int code.
 */
package com.cyvavik.umovandroid.model;

/**
 * What the server says about this device: unchanged, or replaced by another device of the agent.
 */
public class DeviceChangedStatus {

	public enum Status {
		NOT_CHANGED, DEPRECATED_DEVICE;

		public static Status parseByIdentifier(int identifier) {
			// Only 1 maps to DEPRECATED_DEVICE; 0, negatives and any unknown code give
			// NOT_CHANGED.
			return identifier == 1 ? DEPRECATED_DEVICE : NOT_CHANGED;
		}
	}

	private Status status;
	private String message;

	public DeviceChangedStatus(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
