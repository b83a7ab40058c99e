/*
 * Maps field answers between FieldHistorical objects and FIELDHISTORICAL rows for the generic DAO.
 * It adds a lookup by activity historical and a delete by item and section. The id column is read
 * but never written, so the table supplies it, and rows are matched by their five key columns
 * rather than by id. retrieveByActivityHistorical returns every answer of one activity historical,
 * and deleteByItemAndSection removes the answers of one item inside one section.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;

/**
 * The answers given to fields (FIELDHISTORICAL), one row per activity historical, section, item,
 * grouping duplicate item and field. A list answer is kept as the JSON of its models.
 */
public class FieldHistoricalDAO extends DAO<FieldHistorical> {

	public FieldHistoricalDAO(Context context) {
		super("FIELDHISTORICAL", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(FieldHistorical fieldHistorical, ContentValues values) {
		values.put("activityHistoricalId", fieldHistorical.getActivityHistoricalId());
		values.put("sectionId", fieldHistorical.getSectionId());
		values.put("itemId", fieldHistorical.getItemId());
		values.put("fieldId", fieldHistorical.getFieldId());
		values.put("groupingDuplicateItemId", fieldHistorical.getGroupingDuplicateItemId());
		values.put("value", fieldHistorical.getValue());
		// A null list stays SQL NULL; otherwise the list is wrapped in an ExpressionValue and
		// stored as its JSON text, which readFromCursor parses back with createFromJsonString.
		values.put("listValue", fieldHistorical.getListValue() == null ? null : new ExpressionValue(fieldHistorical.getListValue(), false).toJsonString());
		values.put("lastValueSettedByValueExpressions", fieldHistorical.getLastValueSettedByValueExpressions());
		values.put("formattedListElementsWithAnswer", fieldHistorical.getFormattedListElementsWithAnswer());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{"id"};
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(FieldHistorical fieldHistorical) {
		// These five columns form the identity of an answer. groupingDuplicateItemId is part of
		// it, so the same field of the same item in another duplicate gets its own row.
		return new Criteria("activityHistoricalId", fieldHistorical.getActivityHistoricalId())
				.and("sectionId", fieldHistorical.getSectionId())
				.and("itemId", fieldHistorical.getItemId())
				.and("groupingDuplicateItemId", fieldHistorical.getGroupingDuplicateItemId())
				.and("fieldId", fieldHistorical.getFieldId());
	}

	@Override
	protected FieldHistorical readFromCursor(Cursor cursor) {
		FieldHistorical fieldHistorical = new FieldHistorical();
		fieldHistorical.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		fieldHistorical.setActivityHistoricalId(cursor.getLong(cursor.getColumnIndexOrThrow("activityHistoricalId")));
		fieldHistorical.setSectionId(cursor.getLong(cursor.getColumnIndexOrThrow("sectionId")));
		fieldHistorical.setItemId(cursor.getLong(cursor.getColumnIndexOrThrow("itemId")));
		fieldHistorical.setFieldId(cursor.getLong(cursor.getColumnIndexOrThrow("fieldId")));
		fieldHistorical.setGroupingDuplicateItemId(cursor.getLong(cursor.getColumnIndexOrThrow("groupingDuplicateItemId")));
		fieldHistorical.setValue(cursor.getString(cursor.getColumnIndexOrThrow("value")));
		String listValue = cursor.getString(cursor.getColumnIndexOrThrow("listValue"));
		// A NULL listValue yields a null list, matching how a null list was written.
		fieldHistorical.setListValue(listValue == null ? null : ExpressionValue.createFromJsonString(listValue).toList());
		fieldHistorical.setLastValueSettedByValueExpressions(cursor.getString(cursor.getColumnIndexOrThrow("lastValueSettedByValueExpressions")));
		fieldHistorical.setFormattedListElementsWithAnswer(cursor.getString(cursor.getColumnIndexOrThrow("formattedListElementsWithAnswer")));
		return fieldHistorical;
	}

	public DataResult<FieldHistorical> retrieveByActivityHistorical(long activityHistoricalId) {
		return retrieve(new Criteria("activityHistoricalId", activityHistoricalId));
	}

	public DataResult<FieldHistorical> deleteByItemAndSection(long activityHistoricalId, long sectionId, long itemId, long groupingDuplicateItemId) {
		// All four ids must match, so answers of other duplicates of the same item, or of the same
		// item in another section, are kept.
		return delete(new Criteria("activityHistoricalId", activityHistoricalId).and("sectionId", sectionId)
				.and("itemId", itemId).and("groupingDuplicateItemId", groupingDuplicateItemId));
	}
}
