/*
 * Built with only the status flag. The message starts empty, the two error flags start false and
 * the device status starts as NOT_CHANGED, so a fresh result reports an unchanged device and no
 * errors.
 */
package com.cyvavik.umovandroid.model;

/**
 * Outcome of extracting what the server answered: its status and message, and whether the
 * extraction failed or the server refused the login.
 */
public class SyncResult {
	private boolean statusOk;
	/**
	 * "" by default, and never null unless set to null.
	 */
	private String message = "";
	private boolean extractionError;
	private boolean invalidLoginFromInsideApplication;
	/**
	 * Given a value at construction, so getDeviceChangedStatus returns null only if null is passed
	 * to the setter.
	 */
	private DeviceChangedStatus deviceChangedStatus = new DeviceChangedStatus(DeviceChangedStatus.Status.NOT_CHANGED, "");

	public SyncResult(boolean statusOk) {
		this.statusOk = statusOk;
	}

	public boolean isStatusOk() {
		return statusOk;
	}

	public void setStatusOk(boolean statusOk) {
		this.statusOk = statusOk;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isExtractionError() {
		return extractionError;
	}

	public void setExtractionError(boolean extractionError) {
		this.extractionError = extractionError;
	}

	public boolean isInvalidLoginFromInsideApplication() {
		return invalidLoginFromInsideApplication;
	}

	public void setInvalidLoginFromInsideApplication(boolean invalidLoginFromInsideApplication) {
		this.invalidLoginFromInsideApplication = invalidLoginFromInsideApplication;
	}

	public DeviceChangedStatus getDeviceChangedStatus() {
		return deviceChangedStatus;
	}

	public void setDeviceChangedStatus(DeviceChangedStatus deviceChangedStatus) {
		this.deviceChangedStatus = deviceChangedStatus;
	}
}
