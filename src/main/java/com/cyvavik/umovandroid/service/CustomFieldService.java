/*
 * Reads stored custom fields through the shared CRUD base, keyed by their central id. It can
 * gather every central id, and it can tell whether one field gets its data from a custom entity.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.CustomFieldDAO;
import com.cyvavik.umovandroid.lib.vo.CustomField;

import java.util.HashSet;

/**
 * Custom fields of the workspace, matched by central id.
 */
public class CustomFieldService extends CrudService<CustomField> {

	public CustomFieldService(Context context) {
		super(new CustomFieldDAO(context));
	}

	/**
	 * A set, so fields sharing a central id give one id; with no stored fields the set is empty.
	 */
	public HashSet<Long> retrieveAllIds() {
		HashSet<Long> ids = new HashSet<Long>();
		for (CustomField customField : retrieveAll().getQueryResult()) {
			ids.add(customField.getCentralId());
		}
		return ids;
	}

	/**
	 * True when the stored field with this central id takes its data from a custom entity.
	 */
	public boolean isCustomFieldWithCustomEntityRelationship(long centralId) {
		// A probe with only the central id set, so retrieve matches on that id.
		CustomField customField = new CustomField();
		customField.setCentralId(centralId);
		// Only the first match is read, since the loop returns on its first pass; when nothing
		// matches the method falls through to false.
		for (CustomField stored : retrieve(customField).getQueryResult()) {
			return stored.hasDataFromCustomEntity();
		}
		return false;
	}
}
