/*
 * Maps the backend's text identifiers to structural function constants; with UNKNOW the only
 * constant, every identifier, matched or not, gives it.
 */
package com.cyvavik.umovandroid.lib.type;

/**
 * The structural function of a custom field, by the identifier the backend sends.
 */
public enum CustomFieldStructuralFunctionType {
	UNKNOW("");

	private final String identifier;

	CustomFieldStructuralFunctionType(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	/**
	 * An identifier no constant has gives UNKNOW.
	 */
	public static CustomFieldStructuralFunctionType parseByIdentifier(String identifier) {
		for (CustomFieldStructuralFunctionType type : values()) {
			// The constant's identifier is the receiver, so a null argument gives false rather
			// than an exception.
			if (type.identifier.equals(identifier)) {
				return type;
			}
		}
		return UNKNOW;
	}
}
