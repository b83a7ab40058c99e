/*
 * Describes which custom-entity fields feed a list: one field gives each row's internal value, and
 * the others give the row's shown text and names. Values come through CustomEntityEntryService for
 * each entry; names come from the custom entity's field table.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.service.CustomEntityEntryService;

import java.util.ArrayList;
import java.util.List;

/**
 * Where a list field takes its rows from a custom entity: the custom field identifier whose value
 * is a row's internal value, those whose values are shown, and an optional order column.
 */
public class ListDataSource {

	private Context context;
	private String internalValueField;
	private String[] fieldsIdsToShow;
	private String orderColumn;

	public ListDataSource(Context context, String internalValueField, String[] fieldsIdsToShow, String orderColumn) {
		this.context = context;
		this.internalValueField = internalValueField;
		this.fieldsIdsToShow = fieldsIdsToShow;
		this.orderColumn = orderColumn;
	}

	public String getInternalValueField() {
		return internalValueField;
	}

	public String[] getFieldsIdsToShow() {
		return fieldsIdsToShow;
	}

	public boolean hasOrderColumn() {
		// An empty order column counts as none, the same as null.
		return orderColumn != null && orderColumn.length() > 0;
	}

	public String getOrderColumn() {
		return orderColumn;
	}

	/**
	 * The entry's non-empty values of the shown fields, in their order.
	 */
	public List<String> getFieldsValuesToShow(CustomEntityEntry entry) {
		// A new service is made on each call, from the context given at construction.
		CustomEntityEntryService entryService = new CustomEntityEntryService(context);
		List<String> values = new ArrayList<String>();
		for (String fieldId : fieldsIdsToShow) {
			String value = entryService.getEntryValueToFieldIdentifier(fieldId, entry);
			// Null or empty values are skipped, so the result can be shorter than fieldsIdsToShow,
			// and its positions may not match getFieldsNamesToShow.
			if (value != null && value.length() > 0) {
				values.add(value);
			}
		}
		return values;
	}

	/**
	 * The names of the shown fields, as the custom entity declares them (identifier=name).
	 */
	public List<String> getFieldsNamesToShow(Context context, CustomEntity customEntity) {
		List<String> names = new ArrayList<String>();
		for (String fieldId : fieldsIdsToShow) {
			Object name = customEntity.getCustomFields().get(fieldId);
			// A field missing from the entity's table falls back to its identifier, so this list
			// always has one entry per shown field.
			names.add(name == null ? fieldId : name.toString());
		}
		return names;
	}
}
