/*
 * Gson-filled mapping from one section field to one target field, read-only after parsing.
 */
package com.cyvavik.umovandroid.model.retroalimentation;

/**
 * Where one section field's answer goes: a property or a custom field of the entity.
 */
public class RetroalimentationFields {

	/**
	 * The target is named by a string id plus a string type, while the source is a numeric section
	 * field id.
	 */
	private String toFieldIdType;
	private String toFieldId;
	private long fromSectionFieldId;
	/**
	 * Read through isMustDeleteToFieldValueWhenFromSectionFieldIsNull. It is false unless set.
	 */
	private boolean mustDeleteToFieldValueWhenFromSectionFieldIsNull;

	public String getToFieldIdType() {
		return toFieldIdType;
	}

	public String getToFieldId() {
		return toFieldId;
	}

	public long getFromSectionFieldId() {
		return fromSectionFieldId;
	}

	public boolean isMustDeleteToFieldValueWhenFromSectionFieldIsNull() {
		return mustDeleteToFieldValueWhenFromSectionFieldIsNull;
	}
}
