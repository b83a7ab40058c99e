/*
 * Links one stored value to the custom field it fills and to the record it belongs to, by id and
 * entity kind. The value text itself comes from SimpleModel's internal value, and getValueAsLong
 * reads that text as a number.
 */
package com.cyvavik.umovandroid.lib.vo;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;

import java.io.Serializable;

public class CustomFieldValue extends SimpleModel implements Serializable {
	
	/**
	 * Fixed at 1 so that serialized copies keep matching this class.
	 */
	private static final long serialVersionUID = 1L;
	
	private long customFieldId;
	
	private CustomFieldEntityType entityType = CustomFieldEntityType.UNKNOW;
	
	private long recordId;
	
	private long customEntityId;
	
	private long centralId;
	
	public long getCustomFieldId() {
		return customFieldId;
	}
	
	public void setCustomFieldId(long customFieldId) {
		this.customFieldId = customFieldId;
	}
	
	public CustomFieldEntityType getEntityType() {
		return entityType;
	}
	
	public void setEntityType(CustomFieldEntityType entityType) {
		this.entityType = entityType;
	}
	
	public long getRecordId() {
		return recordId;
	}
	
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
	
	public long getValueAsLong() {
		// Any parse failure, including null or text like "12a", returns 0, while "42" returns 42.
		// A stored 0 and unreadable text therefore give the same result.
		try {
			return Long.parseLong(getInternalValue());
		} catch (Exception e) {
			return 0;
		}
	}
	
	public long getCustomEntityId() {
		return customEntityId;
	}
	
	public void setCustomEntityId(long customEntityId) {
		this.customEntityId = customEntityId;
	}
	
	public long getCentralId() {
		return centralId;
	}
	
	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}
	
}
