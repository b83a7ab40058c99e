/*
 * Each constant carries a type string that is compared with the template type received.
 */
package com.cyvavik.umovandroid.type;

/**
 * The structural function of an activity task template, matched against the template type the
 * backend sends.
 */
public enum ActivityTaskStructuralFunctionType {
	CREATION_LOCAL("CREATION_LOCAL"), CHECKIN("CHECKIN"), CHECKOUT("CHECKOUT"), START_JOURNEY("START_JOURNEY"), FINISH_JOURNEY("FINISH_JOURNEY"), SEND_SMS("SEND_SMS"), PRINT_DPL("PRINT_DPL"), PROFILE("PROFILE"), BYPASS_OTHER_MANDATORY_ACTIVITY_TASK("BYPASS_OTHER_MANDATORY_ACTIVITY_TASK");

	/**
	 * Every type string equals the constant's own name, so getType() returns the same text as
	 * name().
	 */
	private final String type;

	ActivityTaskStructuralFunctionType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
