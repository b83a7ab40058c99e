/*
 * Serializable snapshot of one field's answer, held in up to three forms (text, external value and
 * list), so it can be put into saved state and read back.
 */
package com.cyvavik.umovandroid.model.saveAndRestoreContext;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of one field's component, kept in the saved instance state.
 */
public class ComponentAnswerData implements Serializable {

	/**
	 * Ties the snapshot to its field, and is 0 until set.
	 */
	private long fieldId;
	private String answer;
	private String externalValue;
	/**
	 * Declared as ArrayList rather than List because ArrayList is Serializable, while the List
	 * interface does not promise that.
	 */
	private ArrayList<String> listValue;

	public long getFieldId() {
		return fieldId;
	}

	public void setFieldId(long fieldId) {
		this.fieldId = fieldId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getExternalValue() {
		return externalValue;
	}

	public void setExternalValue(String externalValue) {
		this.externalValue = externalValue;
	}

	public ArrayList<String> getListValue() {
		return listValue;
	}

	public void setListValue(ArrayList<String> listValue) {
		this.listValue = listValue;
	}
}
