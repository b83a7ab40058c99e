package com.cyvavik.umovandroid.util;

import android.graphics.Color;

public class ColorUtils {

	/**
	 * The colour with its alpha channel replaced, 0 (transparent) to 255 (opaque).
	 */
	public static int setAlphaChannelToColor(int alpha, int color) {
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Adds delta to each of red, green and blue, kept within 0..255; a negative delta darkens.
	 */
	public static int addBrightnessToColor(int delta, int color) {
		return Color.argb(Color.alpha(color), bounded(Color.red(color) + delta), bounded(Color.green(color) + delta),
				bounded(Color.blue(color) + delta));
	}

	private static int bounded(int value) {
		return Math.max(0, Math.min(255, value));
	}
}
