package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.CustomFieldValueDAO;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.Collection;

/**
 * Values of custom fields for the records they belong to.
 */
public class CustomFieldValueService extends CrudService<CustomFieldValue> {

	private CustomFieldValueDAO dao;

	public CustomFieldValueService(Context context) {
		super(new CustomFieldValueDAO(context));
		this.dao = (CustomFieldValueDAO) getDAO();
	}

	/**
	 * Deletes the values of the given custom fields (central ids).
	 */
	public DataResult<CustomFieldValue> deleteByCustomFieldIdIn(Collection<Long> customFieldIds) {
		return dao.deleteByCustomFieldIdIn(customFieldIds);
	}
}
