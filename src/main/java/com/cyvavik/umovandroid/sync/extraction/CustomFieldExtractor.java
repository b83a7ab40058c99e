/*
 * Reads custom field definitions from sync records. Active ones are created or updated, while
 * inactive ones are only collected for deletion. onExtractBegin loads every existing central id
 * into a set, and that set chooses between create and update without a query per record. At the
 * end, the base-class end step runs, and then the values belonging to the collected inactive field
 * ids are deleted.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldSubType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;

import java.util.HashSet;

public class CustomFieldExtractor extends EntityExtractor {
	private CustomFieldService        customFieldService;
	private CustomFieldValueService   customFieldValueService;
	/**
	 * Filled in onExtractBegin and grown as fields are created, so it must be loaded before the
	 * first record.
	 */
	private HashSet<Long>             ids;

	public CustomFieldExtractor(Context pContext) {
		customFieldService = new CustomFieldService(pContext);
		customFieldValueService = new CustomFieldValueService(pContext);
	}

	@Override
	public CrudService getService() {
		return customFieldService;
	}

	@Override
	public void onExtractBegin() {
		ids = customFieldService.retrieveAllIds();
	}

	@Override
	public void extractRecord(RecordData pRecordData) {
		CustomField customField = new CustomField();

		customField.setCentralId(pRecordData.getNextLong());
		customField.setDescription(pRecordData.getNextString());
		customField.setType(pRecordData.getNextString());
		customField.setAllowedToView(pRecordData.getNextBooleanAs1Or0());
		customField.setOwnerEntityType(CustomFieldEntityType.parseByIdentifier(pRecordData.getNextInt()));
		customField.setCustomEntityId(pRecordData.getNextLong());
		customField.setDisplayOrder(pRecordData.getNextInt());
		customField.setInternalListField(pRecordData.getNextString());
		customField.setExternalListField(pRecordData.getNextString());
		customField.setDefaultValue(pRecordData.getNextString());
		customField.setAlternativeId(pRecordData.getNextString());
		customField.setMandatory(pRecordData.getNextBooleanAs1Or0());
		customField.setSize(pRecordData.getNextInt());
		customField.setStructural(pRecordData.getNextBooleanAs1Or0()); // estrutural
		customField.setStructuralFunction(CustomFieldStructuralFunctionType.parseByIdentifier(pRecordData.getNextString()));
		customField.setFunction(CustomFieldFunctionType.parseByIdentifier(pRecordData.getNextString())); //Funcao
		customField.setActive(pRecordData.getNextBooleanAs1Or0());
		customField.setEditable(pRecordData.getNextBooleanAs1Or0());
		customField.setSubType(CustomFieldSubType.parseByIdentifier(pRecordData.getNextString())); //Subtipo

		// An inactive field is not saved here; only its id is queued for removal.
		if (customField.isActive())
			createOrUpdate(customField);
		else
			super.addIdToBeDeleted(customField.getCentralId());
	}

	private void createOrUpdate(CustomField customField) {
		if (ids.contains(customField.getCentralId()))
			customFieldService.update(customField);
		else {
			// The id is added before creating, so a repeat of the same id later in the batch
			// becomes an update instead of a second create.
			ids.add(customField.getCentralId());
			customFieldService.create(customField);
		}
	}

	@Override
	public void onExtractEnd() {
		// The base-class end step runs before the value deletion below.
		super.onExtractEnd();

		// Values are deleted only when at least one inactive field id was collected during this
		// extraction.
		if (super.getIdsToBeDeleted().size() > 0)
			customFieldValueService.deleteByCustomFieldIdIn(super.getIdsToBeDeleted());
	}

}
