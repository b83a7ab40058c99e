/*
 * Maps CustomField definitions to and from CUSTOMFIELD rows for the generic DAO. The key is
 * centralId, not an id column: it matches rows for update, delete and retrieve, and it breaks ties
 * after displayOrder when listing. Four typed fields are stored by identifier and restored with
 * their own type's parseByIdentifier, so all four must be non-null when writing.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldSubType;
import com.cyvavik.umovandroid.lib.vo.CustomField;

/**
 * Custom fields, keyed by their central id (CUSTOMFIELD).
 */
public class CustomFieldDAO extends DAO<CustomField> {

	public CustomFieldDAO(Context context) {
		super("CUSTOMFIELD", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(CustomField object, ContentValues initialValues) {
		// centralId is always written and serves as the row's key; see
		// getDefaultCriteriaToCompare.
		initialValues.put("centralId", object.getCentralId());
		initialValues.put("type", object.getType());
		initialValues.put("value", object.getValue());
		initialValues.put("description", object.getDescription());
		initialValues.put("alternativeId", object.getAlternativeId());
		initialValues.put("size", object.getSize());
		initialValues.put("allowedToView", object.isAllowedToView());
		initialValues.put("mandatory", object.isMandatory());
		initialValues.put("defaultValue", object.getDefaultValue());
		// ownerEntityType is read back with getInt, while structuralFunction, function and subType
		// below are read back as text with getString.
		initialValues.put("ownerEntityType", object.getOwnerEntityType().getIdentifier());
		initialValues.put("active", object.isActive());
		initialValues.put("editable", object.isEditable());
		initialValues.put("internalListField", object.getInternalListField());
		initialValues.put("externalListField", object.getExternalListField());
		initialValues.put("customEntityId", object.getCustomEntityId());
		initialValues.put("customEntityDataSourceId", object.getCustomEntityDataSourceId());
		initialValues.put("displayOrder", object.getDisplayOrder());
		initialValues.put("structural", object.isStructural());
		initialValues.put("structuralFunction", object.getStructuralFunction().getIdentifier());
		initialValues.put("function", object.getFunction().getIdentifier());
		initialValues.put("subType", object.getSubType().getIdentifier());
	}

	/**
	 * Fields sharing a displayOrder come out by centralId: displayOrders 2, 1, 1 on centralIds 10,
	 * 30, 20 give 20, then 30, then 10.
	 */
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "displayOrder", "centralId" };
	}

	/**
	 * Matching uses centralId alone, so the object's other fields do not affect which row is
	 * updated or deleted.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(CustomField object) {
		return new Criteria("centralId", object.getCentralId());
	}

	/**
	 * Built fresh for each row while DAO's cursor is still open; the column names must match those
	 * written above.
	 */
	@Override
	protected CustomField readFromCursor(Cursor cursor) {
		CustomField object = new CustomField();
		object.setCentralId(cursor.getLong(cursor.getColumnIndex("centralId")));
		object.setType(cursor.getString(cursor.getColumnIndex("type")));
		object.setValue(cursor.getString(cursor.getColumnIndex("value")));
		object.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		object.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		object.setSize(cursor.getInt(cursor.getColumnIndex("size")));
		// Flags are stored as 1 or 0 and read back with == 1.
		object.setAllowedToView(cursor.getInt(cursor.getColumnIndex("allowedToView")) == 1);
		object.setMandatory(cursor.getInt(cursor.getColumnIndex("mandatory")) == 1);
		object.setDefaultValue(cursor.getString(cursor.getColumnIndex("defaultValue")));
		object.setOwnerEntityType(CustomFieldEntityType.parseByIdentifier(cursor.getInt(cursor.getColumnIndex("ownerEntityType"))));
		object.setActive(cursor.getInt(cursor.getColumnIndex("active")) == 1);
		object.setEditable(cursor.getInt(cursor.getColumnIndex("editable")) == 1);
		object.setInternalListField(cursor.getString(cursor.getColumnIndex("internalListField")));
		object.setExternalListField(cursor.getString(cursor.getColumnIndex("externalListField")));
		object.setCustomEntityId(cursor.getLong(cursor.getColumnIndex("customEntityId")));
		object.setCustomEntityDataSourceId(cursor.getLong(cursor.getColumnIndex("customEntityDataSourceId")));
		object.setDisplayOrder(cursor.getInt(cursor.getColumnIndex("displayOrder")));
		object.setStructural(cursor.getInt(cursor.getColumnIndex("structural")) == 1);
		// These three identifiers come back as text and are parsed by the type matching each
		// setter.
		object.setStructuralFunction(CustomFieldStructuralFunctionType.parseByIdentifier(cursor.getString(cursor.getColumnIndex("structuralFunction"))));
		object.setFunction(CustomFieldFunctionType.parseByIdentifier(cursor.getString(cursor.getColumnIndex("function"))));
		object.setSubType(CustomFieldSubType.parseByIdentifier(cursor.getString(cursor.getColumnIndex("subType"))));
		return object;
	}
}
