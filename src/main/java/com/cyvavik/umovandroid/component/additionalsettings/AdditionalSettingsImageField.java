/*
 * Filled by AdditionalSettingsFactory through Gson, which sets showEditPhoto by name; when the key
 * is absent it stays false.
 */
package com.cyvavik.umovandroid.component.additionalsettings;

/**
 * Additional settings of a photo field: {"showEditPhoto": true} opens the photo editor after a
 * photo is taken.
 */
public class AdditionalSettingsImageField {

	private boolean showEditPhoto;

	public boolean getShowEditPhoto() {
		return showEditPhoto;
	}
}
