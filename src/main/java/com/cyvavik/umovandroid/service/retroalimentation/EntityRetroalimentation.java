/*
 * Base for applying one retroalimentation rule, which is supplied through setRetroalimentation.
 * getValueToUpdateProperty reads the activity historical's answer for a section field and item.
 * createOrUpdateCustomFieldValue writes those answers as custom field values of the records named
 * by getRecordIds. Subclasses decide which records are targeted, how properties are written and
 * what happens at the start and end of the rule's fields.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.retroalimentation.Retroalimentation;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

/**
 * Writes the answers of an activity historical into the records of one entity, as one
 * retroalimentation rule says.
 */
public abstract class EntityRetroalimentation {

	private Context context;
	private Retroalimentation retroalimentation;
	/**
	 * Read once from the system parameters when the object is built, so a later change of the
	 * parameters does not reach an existing instance.
	 */
	private long defaultItemId;

	public EntityRetroalimentation(Context context) {
		this.context = context;
		this.defaultItemId = new SystemParametersService(context).getSystemParameters().getDefaultItemId();
	}

	public Context getContext() {
		return context;
	}

	public Retroalimentation getRetroalimentation() {
		return retroalimentation;
	}

	public void setRetroalimentation(Retroalimentation retroalimentation) {
		this.retroalimentation = retroalimentation;
	}

	public long getDefaultItemId() {
		return defaultItemId;
	}

	/**
	 * The answer of the section field for the item. An empty answer is written (as "") only when
	 * the rule says to clear the target then.
	 */
	public RetroalimentationPropertyStatus getValueToUpdateProperty(ActivityHistorical activityHistorical, long itemId, long fromSectionFieldId, boolean mustDeleteToFieldValueWhenFromSectionFieldIsNull) {
		String value = null;
		// The first matching row is used, and no row gives null, which is treated like an empty
		// answer.
		Cursor cursor = DataBaseManager.getInstance(context).getSqLiteDatabase().rawQuery(
				"select value from FIELDHISTORICAL where activityHistoricalId = ? and fieldId = ? and itemId = ?",
				new String[] { String.valueOf(activityHistorical.getId()), String.valueOf(fromSectionFieldId), String.valueOf(itemId) });
		try {
			if (cursor.moveToFirst()) {
				value = cursor.getString(0);
			}
		} finally {
			cursor.close();
		}
		// For example, an empty answer with the clear flag false yields a status saying not to
		// write, so the target keeps its value; with the flag true, "" is written.
		if (TextUtils.isEmpty(value)) {
			return new RetroalimentationPropertyStatus(mustDeleteToFieldValueWhenFromSectionFieldIsNull, "");
		}
		return new RetroalimentationPropertyStatus(true, value);
	}

	/**
	 * Sets the custom field of each record of the rule to the answer taken for its item.
	 */
	public void createOrUpdateCustomFieldValue(long customFieldId, long fromSectionFieldId, ActivityHistorical activityHistorical, boolean mustDeleteToFieldValueWhenFromSectionFieldIsNull) {
		CustomFieldValueService customFieldValueService = new CustomFieldValueService(context);
		for (RecordIdAndItemId recordIdAndItemId : getRecordIds(activityHistorical)) {
			RetroalimentationPropertyStatus status = getValueToUpdateProperty(activityHistorical, recordIdAndItemId.getItemId(), fromSectionFieldId, mustDeleteToFieldValueWhenFromSectionFieldIsNull);
			if (status.isMustDoPropertyRetroalimentation()) {
				CustomFieldValue customFieldValue = new CustomFieldValue();
				customFieldValue.setCustomFieldId(customFieldId);
				customFieldValue.setRecordId(recordIdAndItemId.getRecordId());
				// The rule must be set before this point, because the entity type is read from it.
				customFieldValue.setEntityType(getCustomFieldEntityType());
				// The internal and the external value both take the answer text unchanged.
				customFieldValue.setInternalValue(status.getValue());
				customFieldValue.setExternalValue(status.getValue());
				customFieldValueService.createOrUpdate(customFieldValue);
			}
		}
	}

	/**
	 * The entity type the custom field values of the rule's records are kept under.
	 */
	protected CustomFieldEntityType getCustomFieldEntityType() {
		// Only the task entity maps to TASK; every other entity gets UNKNOW.
		return Retroalimentation.ENTITY_TASK.equals(retroalimentation.getEntity()) ? CustomFieldEntityType.TASK : CustomFieldEntityType.UNKNOW;
	}

	public abstract void updateProperty(String toFieldId, long fromSectionFieldId, ActivityHistorical activityHistorical, boolean mustDeleteToFieldValueWhenFromSectionFieldIsNull);

	public abstract void onRetroalimentationFieldsStart();

	public abstract void onRetroalimentationFieldsEnd();

	/**
	 * Returns the record ids paired with the items whose answers go to them;
	 * createOrUpdateCustomFieldValue writes one value per pair.
	 */
	public abstract List<RecordIdAndItemId> getRecordIds(ActivityHistorical activityHistorical);
}
