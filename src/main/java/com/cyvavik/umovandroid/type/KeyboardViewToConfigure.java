package com.cyvavik.umovandroid.type;

/**
 * Search field whose keyboard layout is being configured.
 */
public enum KeyboardViewToConfigure {
	ITEMS, TASKS
}
