/*
 * Joins the fields into one message under the queries title, and falls back to a fixed text when
 * there is nothing to show.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.model.CustomFieldImpl;

import java.util.List;

/**
 * Shows the custom fields handed to the queries screen, one "description: value" line each.
 */
public class ActionViewCustomField extends LinkedAction {

	private List<CustomFieldImpl> customFields;

	public ActionViewCustomField(Activity activity, List<CustomFieldImpl> customFields) {
		super(activity);
		this.customFields = customFields;
	}

	@Override
	public void doAction() {
		StringBuilder lines = new StringBuilder();
		if (customFields != null) {
			for (CustomFieldImpl customField : customFields) {
				// A newline goes before every line but the first: fields Color=Red and Size=L give
				// "Color: Red\nSize: L".
				if (lines.length() > 0) {
					lines.append('\n');
				}
				lines.append(customField.getDescription()).append(": ").append(customField.getValue());
			}
		}
		// Null and empty lists both end here with the noCustomFields text.
		if (lines.length() == 0) {
			lines.append(getActivity().getString(R.string.noCustomFields));
		}
		getResult().setMessage(getActivity().getString(R.string.queryCustomFields), lines.toString());
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
