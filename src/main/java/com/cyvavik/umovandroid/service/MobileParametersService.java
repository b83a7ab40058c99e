/*
 * Keeps a single row of device parameters through the CRUD service and reads the search-field
 * input types from it.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.MobileParametersDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MobileParameters;

import java.util.List;

/**
 * The settings kept on the device: last sync and the search options chosen.
 */
public class MobileParametersService extends CrudService<MobileParameters> {

	public MobileParametersService(Context context) {
		super(new MobileParametersDAO(context));
	}

	/**
	 * The stored settings, or the defaults (row id 1) while none are stored.
	 */
	public MobileParameters getMobileParameters() {
		// Only the first stored row is used; any further rows are ignored.
		List<MobileParameters> stored = retrieveAll().getQueryResult();
		if (stored.isEmpty()) {
			MobileParameters mobileParameters = new MobileParameters();
			// Id 1 gives the defaults the id of the single row, so a later save writes them as
			// that row.
			mobileParameters.setId(1);
			return mobileParameters;
		}
		return stored.get(0);
	}

	@Override
	public DataResult<MobileParameters> update(MobileParameters mobileParameters) {
		// Updates go through createOrUpdate, so the defaults returned before any row exists are
		// inserted on their first save.
		return createOrUpdate(mobileParameters);
	}

	/**
	 * The keyboard (android.text.InputType) of the items search field.
	 */
	public int getItemsSearchInputType() {
		return getMobileParameters().getItemsSearchInputType();
	}

	public int getTasksSearchInputType() {
		// Each call reads the stored row again, so no value is cached.
		return getMobileParameters().getTasksSearchInputType();
	}
}
