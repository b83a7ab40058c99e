/*
 * Applies a retroalimentation rule to the entries of a custom entity.
 * loadCustomEntityEntriesToBeUpdated must run first: it fills two parallel lists, the entries and
 * their record and item ids, from the answers of the record id field.
 * createOrUpdateCustomFieldValue then puts each answer into the in-memory custom fields of the
 * entry at the same index. onRetroalimentationFieldsEnd writes every entry's fields back as text.
 * When no entry is found, insertCustomEntityEntry can add one filled from the default item's
 * answers.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.retroalimentation.RetroalimentationFields;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Writes answers into entries of the rule's custom entity. The entries to update are those
 * whose ids were answered in the rule's record id section field; their custom field values are
 * kept in the entry's own text ("id=value;...").
 */
public class CustomEntityEntryRetroalimentation extends EntityRetroalimentation {

	/**
	 * Index i in this list and in recordIds describes the same entry; the two lists are filled
	 * together and cleared together.
	 */
	private List<CustomEntityEntry> entriesToBeUpdated = new ArrayList<CustomEntityEntry>();
	private List<RecordIdAndItemId> recordIds = new ArrayList<RecordIdAndItemId>();
	/**
	 * Kept from the last load so thereAreRecordsToBeInsertedAfterUpdateOperation can answer later.
	 */
	private boolean insertWhenNoEntryFound;

	public CustomEntityEntryRetroalimentation(Context context) {
		super(context);
	}

	/**
	 * A new entry of the custom entity, with the answers of the rule's custom fields for the
	 * default item.
	 */
	public void insertCustomEntityEntry(ActivityHistorical activityHistorical) {
		CustomEntityEntry entry = new CustomEntityEntry();
		entry.setCustomEntityId(getRetroalimentation().getCustomEntityId());
		entry.setCustomFieldsAsString("");
		for (RetroalimentationFields fields : getRetroalimentation().getRetroalimentationFields()) {
			// Only rule fields whose target type is customField go into the new entry. Their
			// values are the answers for the default item, and an empty answer is added as "" only
			// when the rule says to clear.
			if ("customField".equals(fields.getToFieldIdType())) {
				RetroalimentationPropertyStatus status = getValueToUpdateProperty(activityHistorical, getDefaultItemId(), fields.getFromSectionFieldId(), fields.isMustDeleteToFieldValueWhenFromSectionFieldIsNull());
				if (status.isMustDoPropertyRetroalimentation()) {
					entry.getCustomFields().put(fields.getToFieldId(), status.getValue());
				}
			}
		}
		ContentValues values = new ContentValues();
		values.put("customEntityId", entry.getCustomEntityId());
		values.put("customFieldsAsString", toCustomFieldsAsString(entry.getCustomFields()));
		// The new entry is written straight to CUSTOMENTITYENTRY and is not added to
		// entriesToBeUpdated.
		DataBaseManager.getInstance(getContext()).getSqLiteDatabase().insert("CUSTOMENTITYENTRY", null, values);
	}

	/**
	 * Finds the entries answered in the record id section field. With insertWhenNoEntryFound a
	 * new entry is inserted afterwards when none is found.
	 */
	public void loadCustomEntityEntriesToBeUpdated(ActivityHistorical activityHistorical, boolean insertWhenNoEntryFound) {
		this.insertWhenNoEntryFound = insertWhenNoEntryFound;
		// Both lists are cleared first, so a reused instance does not keep the entries of an
		// earlier load.
		entriesToBeUpdated.clear();
		recordIds.clear();
		SQLiteDatabase database = DataBaseManager.getInstance(getContext()).getSqLiteDatabase();
		// The record id answer holds an entry id as text, which is cast to integer for the join,
		// and only entries of the rule's custom entity match. There is one row per answered item,
		// so an entry answered under two items appears twice in both lists.
		Cursor cursor = database.rawQuery("select E.id, E.customFieldsAsString, FH.itemId from FIELDHISTORICAL FH join CUSTOMENTITYENTRY E on E.id = cast(FH.value as integer)"
				+ " where FH.activityHistoricalId = ? and FH.fieldId = ? and E.customEntityId = ?",
				new String[] { String.valueOf(activityHistorical.getId()), String.valueOf(getRetroalimentation().getRecordIdSectionFieldId()), String.valueOf(getRetroalimentation().getCustomEntityId()) });
		try {
			while (cursor.moveToNext()) {
				CustomEntityEntry entry = new CustomEntityEntry();
				entry.setId(cursor.getLong(0));
				entry.setCustomEntityId(getRetroalimentation().getCustomEntityId());
				entry.setCustomFieldsAsString(cursor.getString(1));
				entriesToBeUpdated.add(entry);
				RecordIdAndItemId recordIdAndItemId = new RecordIdAndItemId();
				recordIdAndItemId.setRecordId(entry.getId());
				recordIdAndItemId.setItemId(cursor.getLong(2));
				recordIds.add(recordIdAndItemId);
			}
		} finally {
			cursor.close();
		}
	}

	public boolean thereAreRecordsToBeUpdated() {
		return !entriesToBeUpdated.isEmpty();
	}

	public boolean thereAreRecordsToBeInsertedAfterUpdateOperation() {
		// True only when the load asked for an insert and found no entry.
		return insertWhenNoEntryFound && entriesToBeUpdated.isEmpty();
	}

	/**
	 * Entries have no properties of their own, only custom fields.
	 */
	@Override
	public void updateProperty(String toFieldId, long fromSectionFieldId, ActivityHistorical activityHistorical, boolean mustDeleteToFieldValueWhenFromSectionFieldIsNull) {
	}

	@Override
	public void createOrUpdateCustomFieldValue(long customFieldId, long fromSectionFieldId, ActivityHistorical activityHistorical, boolean mustDeleteToFieldValueWhenFromSectionFieldIsNull) {
		// Each entry takes the answer given for its own item; for example, an entry loaded from
		// item 7 gets item 7's answer. Nothing reaches the database until
		// onRetroalimentationFieldsEnd runs.
		for (int i = 0; i < entriesToBeUpdated.size(); i++) {
			RetroalimentationPropertyStatus status = getValueToUpdateProperty(activityHistorical, recordIds.get(i).getItemId(), fromSectionFieldId, mustDeleteToFieldValueWhenFromSectionFieldIsNull);
			if (status.isMustDoPropertyRetroalimentation()) {
				// The value is keyed by the custom field id as text and replaces any value already
				// held for that field.
				entriesToBeUpdated.get(i).getCustomFields().put(String.valueOf(customFieldId), status.getValue());
			}
		}
	}

	@Override
	public void onRetroalimentationFieldsStart() {
	}

	@Override
	public void onRetroalimentationFieldsEnd() {
		SQLiteDatabase database = DataBaseManager.getInstance(getContext()).getSqLiteDatabase();
		// Rewrites the whole customFieldsAsString of every loaded entry, even an entry none of
		// whose fields changed.
		for (CustomEntityEntry entry : entriesToBeUpdated) {
			ContentValues values = new ContentValues();
			values.put("customFieldsAsString", toCustomFieldsAsString(entry.getCustomFields()));
			database.update("CUSTOMENTITYENTRY", values, "id = ?", new String[] { String.valueOf(entry.getId()) });
		}
	}

	@Override
	public List<RecordIdAndItemId> getRecordIds(ActivityHistorical activityHistorical) {
		// Returns the list filled by the last load, whatever historical is passed in.
		return recordIds;
	}

	private String toCustomFieldsAsString(Hashtable customFields) {
		StringBuilder text = new StringBuilder();
		for (Object field : customFields.entrySet()) {
			Map.Entry entry = (Map.Entry) field;
			// Each field becomes key=value followed by ';', so {5=a, 7=b} gives "5=a;7=b;". Fields
			// appear in the Hashtable's own iteration order, which is not fixed, and an empty map
			// gives "".
			text.append(entry.getKey()).append('=').append(entry.getValue()).append(';');
		}
		return text.toString();
	}
}
