/*
 * Server reply with a code and per-journey results; it has no setters, so its fields stay 0 and
 * null unless filled reflectively.
 */
package com.cyvavik.umovandroid.model;

import java.util.List;

/**
 * Body of the business server's answer to the working-journey send (read with Gson).
 */
public class BusinessResponse {
	private int code;
	private List<BusinessResponseWorkingJourneyProcessResult> processResult;

	public int getCode() {
		return code;
	}

	public List<BusinessResponseWorkingJourneyProcessResult> getProcessResult() {
		return processResult;
	}
}
