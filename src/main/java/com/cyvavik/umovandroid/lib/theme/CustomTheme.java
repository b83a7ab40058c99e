/*
 * Holds a single int primary colour for components, fixed once it is constructed.
 */
package com.cyvavik.umovandroid.lib.theme;

/**
 * The colours the screens draw their components with.
 */
public class CustomTheme {

	private int componentsPrimaryColor;

	public CustomTheme(int componentsPrimaryColor) {
		this.componentsPrimaryColor = componentsPrimaryColor;
	}

	public int getComponentsPrimaryColor() {
		return componentsPrimaryColor;
	}
}
