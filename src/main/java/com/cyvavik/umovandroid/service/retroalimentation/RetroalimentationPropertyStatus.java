/*
 * An immutable pair fixed in the constructor: a flag saying whether to write the property, and the
 * value to write.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

/**
 * Whether a property must be written, and with which value (empty to clear it).
 */
public class RetroalimentationPropertyStatus {

	private boolean mustDoPropertyRetroalimentation;
	/**
	 * An empty string means the property is cleared; nothing here rejects null.
	 */
	private String value;

	public RetroalimentationPropertyStatus(boolean mustDoPropertyRetroalimentation, String value) {
		this.mustDoPropertyRetroalimentation = mustDoPropertyRetroalimentation;
		this.value = value;
	}

	public boolean isMustDoPropertyRetroalimentation() {
		return mustDoPropertyRetroalimentation;
	}

	public String getValue() {
		return value;
	}
}
