/*
 * Maps sections between Section objects and SECTION rows, matched and ordered by id. It adds a
 * lookup of an activity task's sections and a count of a section's item links in SECTIONITEM. Each
 * section flag is a Boolean written as 1 or 0 and read back as true only for 1.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Section;

/**
 * The sections of the activities (SECTION); a section belongs to the activity in activityTaskId.
 */
public class SectionDAO extends DAO<Section> {

	public SectionDAO(Context context) {
		super("SECTION", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Section section, ContentValues values) {
		// The section's own id is always written, so the stored row keeps the object's id even
		// when it is 0.
		values.put("id", section.getId());
		values.put("description", section.getDescription());
		values.put("usesDefaultItem", section.isUsesDefaultItem());
		values.put("consultationSection", section.isConsultationSection());
		values.put("focusOnFirstEditableField", section.isFocusOnFirstEditableField());
		values.put("canAlternateItemsOnFieldsScreen", section.isCanAlternateItemsOnFieldsScreen());
		values.put("mandatory", section.isMandatory());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{"id"};
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Section section) {
		return new Criteria("id", section.getId());
	}

	@Override
	protected Section readFromCursor(Cursor cursor) {
		Section section = new Section();
		section.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		section.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		section.setUsesDefaultItem(cursor.getInt(cursor.getColumnIndexOrThrow("usesDefaultItem")) == 1);
		section.setConsultationSection(cursor.getInt(cursor.getColumnIndexOrThrow("consultationSection")) == 1);
		section.setFocusOnFirstEditableField(cursor.getInt(cursor.getColumnIndexOrThrow("focusOnFirstEditableField")) == 1);
		section.setCanAlternateItemsOnFieldsScreen(cursor.getInt(cursor.getColumnIndexOrThrow("canAlternateItemsOnFieldsScreen")) == 1);
		section.setMandatory(cursor.getInt(cursor.getColumnIndexOrThrow("mandatory")) == 1);
		return section;
	}

	public DataResult<Section> retrieveByActivityTask(long activityTaskId) {
		// Filters on the activityTaskId column; the rows come back through readFromCursor like
		// those of any other query.
		return retrieve(new Criteria("activityTaskId", activityTaskId));
	}

	public int countSectionItems(long sectionId) {
		// Counts the SECTIONITEM rows for the section, so a section with no linked items gives 0;
		// the long from queryNumEntries is cast to int.
		return (int) DatabaseUtils.queryNumEntries(getDataBase(), "SECTIONITEM", "sectionId = ?", new String[]{String.valueOf(sectionId)});
	}
}
