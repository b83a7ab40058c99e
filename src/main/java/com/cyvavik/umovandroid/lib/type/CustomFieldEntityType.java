/*
 * Maps the backend's integer entity identifiers to constants, for example 1 to PERSON.
 */
package com.cyvavik.umovandroid.lib.type;

/**
 * The entity a custom field belongs to, by the identifier the backend sends.
 */
public enum CustomFieldEntityType {
	UNKNOW(0), PERSON(1), TASK(2);

	private final int identifier;

	CustomFieldEntityType(int identifier) {
		this.identifier = identifier;
	}

	public int getIdentifier() {
		return identifier;
	}

	public static CustomFieldEntityType parseByIdentifier(int identifier) {
		for (CustomFieldEntityType type : values()) {
			if (type.identifier == identifier) {
				return type;
			}
		}
		// Identifiers with no constant fall back to UNKNOW, so 7 gives UNKNOW.
		return UNKNOW;
	}
}
