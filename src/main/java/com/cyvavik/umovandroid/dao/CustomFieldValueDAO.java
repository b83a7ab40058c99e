/*
 * Maps CustomFieldValue objects to CUSTOMFIELDVALUE rows for the generic DAO, and adds a bulk
 * delete by custom field ids. A value's row is found not by its id but by the combination of
 * custom field, record and entity type.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.Collection;

/**
 * Values of custom fields (CUSTOMFIELDVALUE). The record the value belongs to is the column
 * entityId; the internal and external values are the model's alternativeId and description.
 */
public class CustomFieldValueDAO extends DAO<CustomFieldValue> {

	public CustomFieldValueDAO(Context context) {
		super("CUSTOMFIELDVALUE", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(CustomFieldValue object, ContentValues initialValues) {
		// With an id of 0 or less the id column is left out of the insert, so its value comes from
		// the table's definition.
		if (object.getId() > 0) {
			initialValues.put("id", object.getId());
		}
		// The model's recordId goes into the entityId column, and readFromCursor maps it back the
		// same way.
		initialValues.put("entityId", object.getRecordId());
		initialValues.put("customFieldId", object.getCustomFieldId());
		initialValues.put("internalValue", object.getInternalValue());
		initialValues.put("externalValue", object.getExternalValue());
		initialValues.put("objectId", object.getObjectId());
		initialValues.put("entityType", object.getEntityType().getIdentifier());
		initialValues.put("customEntityId", object.getCustomEntityId());
		initialValues.put("centralId", object.getCentralId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

	/**
	 * Update, delete and retrieve of one value match on all three columns: customFieldId 5,
	 * recordId 12 and an entity type with identifier 3 select only rows holding all three.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(CustomFieldValue object) {
		return new Criteria("customFieldId", object.getCustomFieldId()).and("entityId", object.getRecordId()).and("entityType", object.getEntityType().getIdentifier());
	}

	@Override
	protected CustomFieldValue readFromCursor(Cursor cursor) {
		CustomFieldValue object = new CustomFieldValue();
		object.setId(cursor.getLong(cursor.getColumnIndex("id")));
		object.setRecordId(cursor.getLong(cursor.getColumnIndex("entityId")));
		object.setCustomFieldId(cursor.getLong(cursor.getColumnIndex("customFieldId")));
		object.setInternalValue(cursor.getString(cursor.getColumnIndex("internalValue")));
		object.setExternalValue(cursor.getString(cursor.getColumnIndex("externalValue")));
		object.setObjectId(cursor.getString(cursor.getColumnIndex("objectId")));
		object.setEntityType(CustomFieldEntityType.parseByIdentifier(cursor.getInt(cursor.getColumnIndex("entityType"))));
		object.setCustomEntityId(cursor.getLong(cursor.getColumnIndex("customEntityId")));
		object.setCentralId(cursor.getLong(cursor.getColumnIndex("centralId")));
		return object;
	}

	/**
	 * Builds one placeholder per id and binds the ids as strings: ids 4 and 9 give "customFieldId
	 * in (?,?)" with arguments "4" and "9". Unlike DAO.delete(Criteria), an SQLException is not
	 * caught here, and the result always reports success with no rows.
	 */
	public DataResult<CustomFieldValue> deleteByCustomFieldIdIn(Collection<Long> customFieldIds) {
		String[] arguments = new String[customFieldIds.size()];
		String[] marks = new String[arguments.length];
		int i = 0;
		for (Long customFieldId : customFieldIds) {
			arguments[i] = String.valueOf(customFieldId);
			marks[i++] = "?";
		}
		getDataBase().delete(getTableName(), "customFieldId in (" + TextUtils.join(",", marks) + ")", arguments);
		return new DataResult<CustomFieldValue>(true, "", null);
	}
}
