/*
 * Each mode has a fixed integer identifier, and parseByIdentifier turns an identifier back into a
 * mode.
 */
package com.cyvavik.umovandroid.type;

/**
 * Whether all ancestor activities, or just one, must be executed before an activity.
 */
public enum AncestorActivitiesValidationMode {
	VALIDATE_ALL_ANCESTOR_ACTIVITIES(0), VALIDATE_ONE_ANCESTOR_ACTIVITY(1);

	private final int identifier;

	AncestorActivitiesValidationMode(int identifier) {
		this.identifier = identifier;
	}

	public int getIdentifier() {
		return identifier;
	}

	/**
	 * An unknown identifier gives VALIDATE_ALL_ANCESTOR_ACTIVITIES, the activity task's default.
	 */
	public static AncestorActivitiesValidationMode parseByIdentifier(int identifier) {
		// Only 1 maps to VALIDATE_ONE_ANCESTOR_ACTIVITY; 0, 5 or -1 all give
		// VALIDATE_ALL_ANCESTOR_ACTIVITIES.
		return identifier == VALIDATE_ONE_ANCESTOR_ACTIVITY.identifier ? VALIDATE_ONE_ANCESTOR_ACTIVITY : VALIDATE_ALL_ANCESTOR_ACTIVITIES;
	}
}
