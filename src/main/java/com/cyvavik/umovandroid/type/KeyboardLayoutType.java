/*
 * Two layouts, with no data beyond the constants.
 */
package com.cyvavik.umovandroid.type;

/**
 * Keyboard layouts a search field can be switched to.
 */
public enum KeyboardLayoutType {
	ALPHANUMERIC, NUMERIC
}
