/*
 * Stand-in for Play Services' Strings helper (served only as an AAR).
 */
package com.google.android.gms.common.util;

public final class Strings {
	public static boolean isEmptyOrWhitespace(String value) {
		return value == null || value.trim().isEmpty();
	}
}
