/*
 * Persists form field definitions in FIELD and reads them back, either through the inherited
 * criteria methods or per section or per activity task. Fields are matched by id and listed by
 * section, then by orderIndex within a section. retrieveByActivityTask reaches fields through
 * SECTION because a FIELD row holds only its section id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of the sections (FIELD), in their order.
 */
public class FieldDAO extends DAO<Field> {

	public FieldDAO(Context context) {
		super("FIELD", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Field field, ContentValues values) {
		// Unlike the DAOs that skip a non-positive id, this one always writes the id, so the
		// stored row takes exactly the object's id.
		values.put("id", field.getId());
		values.put("sectionId", field.getSectionId());
		values.put("description", field.getDescription());
		values.put("fieldType", field.getFieldType());
		values.put("fieldSize", field.getFieldSize());
		values.put("decimalSize", field.getDecimalSize());
		values.put("listType", field.getListType());
		// visible and editable are Booleans stored as 1 or 0, and readFromCursor maps only 1 back
		// to true.
		values.put("visible", field.isVisible());
		values.put("fieldOrdinationOnGrid", field.getFieldOrdinationOnGrid());
		values.put("datasetColumnOrderOnListField", field.getDatasetColumnOrderOnListField());
		values.put("listData", field.getListData());
		values.put("orderIndex", field.getOrderIndex());
		values.put("inputMethod", field.getInputMethod());
		values.put("subType", field.getSubType());
		values.put("additionalSettings", field.getAdditionalSettings());
		values.put("editable", field.isEditable());
		values.put("structuralFunction", field.getStructuralFunction());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Sorting by sectionId and then orderIndex keeps each section's fields together and in
		// orderIndex order; retrieveByActivityTask repeats the same order in its SQL.
		return new String[]{"sectionId", "orderIndex"};
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Field field) {
		return new Criteria("id", field.getId());
	}

	@Override
	protected Field readFromCursor(Cursor cursor) {
		Field field = new Field();
		// getColumnIndexOrThrow raises IllegalArgumentException if a column is missing, so a query
		// lacking any of these columns fails here instead of reading wrong data.
		field.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		field.setSectionId(cursor.getLong(cursor.getColumnIndexOrThrow("sectionId")));
		field.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		field.setFieldType(cursor.getString(cursor.getColumnIndexOrThrow("fieldType")));
		field.setFieldSize(cursor.getInt(cursor.getColumnIndexOrThrow("fieldSize")));
		field.setDecimalSize(cursor.getInt(cursor.getColumnIndexOrThrow("decimalSize")));
		field.setListType(cursor.getString(cursor.getColumnIndexOrThrow("listType")));
		field.setVisible(cursor.getInt(cursor.getColumnIndexOrThrow("visible")) == 1);
		field.setFieldOrdinationOnGrid(cursor.getString(cursor.getColumnIndexOrThrow("fieldOrdinationOnGrid")));
		field.setDatasetColumnOrderOnListField(cursor.getInt(cursor.getColumnIndexOrThrow("datasetColumnOrderOnListField")));
		field.setListData(cursor.getString(cursor.getColumnIndexOrThrow("listData")));
		field.setOrderIndex(cursor.getInt(cursor.getColumnIndexOrThrow("orderIndex")));
		field.setInputMethod(cursor.getInt(cursor.getColumnIndexOrThrow("inputMethod")));
		field.setSubType(cursor.getString(cursor.getColumnIndexOrThrow("subType")));
		field.setAdditionalSettings(cursor.getString(cursor.getColumnIndexOrThrow("additionalSettings")));
		field.setEditable(cursor.getInt(cursor.getColumnIndexOrThrow("editable")) == 1);
		field.setStructuralFunction(cursor.getString(cursor.getColumnIndexOrThrow("structuralFunction")));
		return field;
	}

	public DataResult<Field> retrieveBySection(long sectionId) {
		return retrieve(new Criteria("sectionId", sectionId));
	}

	public DataResult<Field> retrieveByActivityTask(long activityTaskId) {
		// The activity task id is bound as a string parameter, and the inner join drops fields
		// whose section row is absent. select F.* returns only FIELD's columns, so readFromCursor
		// sees the same columns as in a plain query.
		Cursor cursor = getDataBase().rawQuery("select F.* from FIELD F join SECTION S on S.id = F.sectionId where S.activityTaskId = ? order by F.sectionId, F.orderIndex",
				new String[]{String.valueOf(activityTaskId)});
		List<Field> fields = new ArrayList<Field>();
		// The cursor is closed in finally, so it is released even if reading a row throws.
		try {
			while (cursor.moveToNext()) {
				fields.add(readFromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		// With no matching sections the list is simply empty; the result is still built with true
		// and an empty message.
		return new DataResult<Field>(true, "", fields);
	}
}
