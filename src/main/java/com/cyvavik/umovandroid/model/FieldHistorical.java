/*
 * Stores one answer: the value entered for a field of a section on a given item, keyed by
 * activityHistoricalId, sectionId, itemId and fieldId. An answer may be kept as text in value, as
 * a list in listValue, or both, since the two are set independently.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import java.util.List;

/**
 * The answer given to a field for one item.
 */
public class FieldHistorical extends BaseEntity {
	private long activityHistoricalId;
	private long sectionId;
	private long itemId;
	private long fieldId;
	/**
	 * Mirrors the field of the same name on Item; it is 0 by default when unset.
	 */
	private long groupingDuplicateItemId;
	private String value;
	/**
	 * Null until setListValue is called. Nothing here fills it from value, or value from it.
	 */
	private List<SimpleModel> listValue;
	/**
	 * Kept apart from value, so setting one never changes the other.
	 */
	private String lastValueSettedByValueExpressions;
	private String formattedListElementsWithAnswer;

	public long getActivityHistoricalId() {
		return activityHistoricalId;
	}

	public void setActivityHistoricalId(long activityHistoricalId) {
		this.activityHistoricalId = activityHistoricalId;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public long getFieldId() {
		return fieldId;
	}

	public void setFieldId(long fieldId) {
		this.fieldId = fieldId;
	}

	public long getGroupingDuplicateItemId() {
		return groupingDuplicateItemId;
	}

	public void setGroupingDuplicateItemId(long groupingDuplicateItemId) {
		this.groupingDuplicateItemId = groupingDuplicateItemId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<SimpleModel> getListValue() {
		return listValue;
	}

	public void setListValue(List<SimpleModel> listValue) {
		this.listValue = listValue;
	}

	public String getLastValueSettedByValueExpressions() {
		return lastValueSettedByValueExpressions;
	}

	public void setLastValueSettedByValueExpressions(String lastValueSettedByValueExpressions) {
		this.lastValueSettedByValueExpressions = lastValueSettedByValueExpressions;
	}

	public String getFormattedListElementsWithAnswer() {
		return formattedListElementsWithAnswer;
	}

	public void setFormattedListElementsWithAnswer(String formattedListElementsWithAnswer) {
		this.formattedListElementsWithAnswer = formattedListElementsWithAnswer;
	}
}
