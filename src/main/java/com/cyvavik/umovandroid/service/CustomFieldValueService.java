/*
 * Deletes and reads custom field values. Deletion goes through the DAO, which is cast from the
 * base class's DAO. Reading runs one SQL join of values and fields on the shared database. The
 * join is filtered by record, by field description or alternative id, and optionally by entity
 * type. It then builds an expression value from the first matching row.
 */
package com.cyvavik.umovandroid.service;

import java.util.Arrays;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.db.DataBaseManager;
import android.database.Cursor;
import android.content.Context;

import com.cyvavik.umovandroid.dao.CustomFieldValueDAO;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.Collection;

/**
 * Values of custom fields for the records they belong to.
 */
public class CustomFieldValueService extends CrudService<CustomFieldValue> {

	/**
	 * The base class's DAO, kept typed so calls specific to it, such as the bulk delete, need no
	 * cast.
	 */
	private CustomFieldValueDAO dao;

	public CustomFieldValueService(Context context) {
		super(new CustomFieldValueDAO(context));
		// Safe to cast because the constructor hands the base a CustomFieldValueDAO just before
		// this line.
		this.dao = (CustomFieldValueDAO) getDAO();
	}

	/**
	 * Deletes the values of the given custom fields (central ids).
	 */
	public DataResult<CustomFieldValue> deleteByCustomFieldIdIn(Collection<Long> customFieldIds) {
		return dao.deleteByCustomFieldIdIn(customFieldIds);
	}

	/**
	 * The value of the record's custom field named fieldName (its description or alternative id),
	 * labelled with the field's description: the shown (external) value, or the internal one when
	 * asked, as a one-model list when asked. Empty when the record has none. A null entity type
	 * takes any.
	 */
	public ExpressionValue retrieveExpressionValue(long recordId, String fieldName, CustomFieldEntityType entityType,
			TaskExecutionManager taskExecutionManager, boolean internalValue, boolean asList) {
		// fieldName is bound twice, once for the description and once for the alternative id. The
		// type filter is bound twice as well: with a null type both become "-1", so "? = '-1'" is
		// true and every entity type passes. With type 3, "3" = '-1' is false, so only rows whose
		// entityType is 3 remain.
		Cursor cursor = DataBaseManager.getInstance(getContext()).getSqLiteDatabase().rawQuery("select CFV.internalValue, CFV.externalValue, CFV.objectId, CF.description"
				+ " from CUSTOMFIELDVALUE CFV join CUSTOMFIELD CF on CF.centralId = CFV.customFieldId"
				+ " where CFV.entityId = ? and (CF.description = ? or CF.alternativeId = ?) and (? = '-1' or CFV.entityType = ?)",
				new String[]{String.valueOf(recordId), fieldName, fieldName, String.valueOf(entityType == null ? -1 : entityType.getIdentifier()),
						String.valueOf(entityType == null ? -1 : entityType.getIdentifier())});
		try {
			// No matching row means an empty value, labelled with the requested name rather than a
			// field description.
			if (!cursor.moveToFirst()) {
				return new ExpressionValue(fieldName, "");
			}
			// Only the first row is used even when several fields match; the model gets internal
			// value, external value and object id, in column order.
			if (asList) {
				return new ExpressionValue(Arrays.asList(new SimpleModel(cursor.getString(0), cursor.getString(1), cursor.getString(2))), false);
			}
			// Column 3 is the field description used as the label; column 0 or 1 gives the
			// internal or external value.
			return new ExpressionValue(cursor.getString(3), cursor.getString(internalValue ? 0 : 1));
		} finally {
			// Runs on every return path, including the early empty one, so the cursor never stays
			// open.
			cursor.close();
		}
	}
}
