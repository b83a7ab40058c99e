/*
 * Maps the backend's text identifiers to subtype constants; NO_SUBTYPE is the only constant, so
 * every input gives it.
 */
package com.cyvavik.umovandroid.lib.type;

/**
 * The subtype of a custom field, by the identifier the backend sends.
 */
public enum CustomFieldSubType {
	NO_SUBTYPE("");

	private final String identifier;

	CustomFieldSubType(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	/**
	 * An identifier no constant has gives NO_SUBTYPE.
	 */
	public static CustomFieldSubType parseByIdentifier(String identifier) {
		for (CustomFieldSubType type : values()) {
			// The constant's identifier is the receiver, so a null argument gives false rather
			// than an exception.
			if (type.identifier.equals(identifier)) {
				return type;
			}
		}
		return NO_SUBTYPE;
	}
}
