/*
 * A mutable result that HttpConnector fills during a request; fields left unset read false, 0 and
 * null.
 */
package com.cyvavik.umovandroid.sync;

/**
 * Outcome of one HTTP request: success (status 200), the status code and the body received.
 */
public class HttpConnectorResult {
	private boolean success;
	/**
	 * HttpConnector.connect never sets this, so it stays false unless a caller sets it.
	 */
	private boolean canceled;
	private int responseCode;
	private String receivedData;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean wasCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	/**
	 * null when connect failed with an exception before a body was read; "" when the server gave
	 * no stream.
	 */
	public String getReceivedDataAsString() {
		return receivedData;
	}

	public void setReceivedData(String receivedData) {
		this.receivedData = receivedData;
	}
}
