/*
 * Maps the backend's text identifiers to constants; UNKNOW is the only constant, so every input
 * gives it.
 */
package com.cyvavik.umovandroid.lib.type;

/**
 * The function of a custom field, by the identifier the backend sends.
 */
public enum CustomFieldFunctionType {
	UNKNOW("");

	private final String identifier;

	CustomFieldFunctionType(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	/**
	 * An identifier no constant has gives UNKNOW.
	 */
	public static CustomFieldFunctionType parseByIdentifier(String identifier) {
		for (CustomFieldFunctionType type : values()) {
			// The constant's identifier is the receiver, so a null argument gives false rather
			// than an exception.
			if (type.identifier.equals(identifier)) {
				return type;
			}
		}
		return UNKNOW;
	}
}
