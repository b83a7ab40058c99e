/*
 * Hands out the theme, which is cached statically and so shared by every instance. It is built
 * lazily from the components_primary colour resource of whichever context first asks for it. The
 * service also looks up drawables by name and colours text with the theme's primary colour.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;

/**
 * Gives the theme in use, its icons and texts in its primary colour. The theme is kept once made;
 * setCustomTheme(null) drops it so the next call builds it again.
 */
public class CustomThemeService {

	/**
	 * Static, so a theme set or built through any instance is the one every instance returns.
	 */
	private static CustomTheme customTheme;

	private Context context;

	public CustomThemeService(Context context) {
		this.context = context;
	}

	public CustomTheme getCustomTheme() {
		if (customTheme == null) {
			// Built from the colour resource of this instance's context, but only when no theme is
			// cached yet.
			customTheme = new CustomTheme(context.getResources().getColor(R.color.components_primary));
		}
		return customTheme;
	}

	public void setCustomTheme(CustomTheme customTheme) {
		CustomThemeService.customTheme = customTheme;
	}

	/**
	 * The drawable of the theme's buttons icon group with this name, for example "icon_check".
	 */
	public int getDrawableIdByButtonsIconsGroup(String iconName) {
		// Resolves the name among this app package's drawables; Resources.getIdentifier returns 0
		// when no drawable has that name.
		return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
	}

	public CharSequence getTextWithThemePrimaryColor(String text) {
		SpannableString result = new SpannableString(text);
		// The span covers the whole text, from 0 to text.length(), with exclusive ends, so text
		// appended later does not take the colour.
		result.setSpan(new ForegroundColorSpan(getCustomTheme().getComponentsPrimaryColor()), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}
}
