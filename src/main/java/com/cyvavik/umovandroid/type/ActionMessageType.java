/*
 * Two message kinds, with no data beyond the constants themselves.
 */
package com.cyvavik.umovandroid.type;

/**
 * INFORMATION shows one button; CONFIRMATION asks yes or no.
 */
public enum ActionMessageType {
	INFORMATION, CONFIRMATION
}
