/*
 * Holds one copy of the system parameters in a static field shared by every instance. The first
 * getSystemParameters call loads it through the DAO, and update replaces it.
 * releaseInstanceSystemParameters clears it, so the next read goes back to the database.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.dao.SystemParametersDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SystemParameters;

import java.util.List;

/**
 * The system parameters, read once and kept in memory until released or updated.
 */
public class SystemParametersService extends CrudService<SystemParameters> {

	/**
	 * Null until the first read and again after a release; once set, every instance reads the same
	 * object.
	 */
	private static SystemParameters systemParameters;

	public SystemParametersService(Context context) {
		super(new SystemParametersDAO(context));
	}

	/**
	 * The stored parameters, or the defaults (row id 1) while none are stored.
	 */
	public SystemParameters getSystemParameters() {
		if (systemParameters == null) {
			// Only the first stored row is used, and any further rows are ignored.
			List<SystemParameters> stored = retrieveAll().getQueryResult();
			if (stored.isEmpty()) {
				systemParameters = new SystemParameters();
				systemParameters.setId(1);
			} else {
				systemParameters = stored.get(0);
			}
		}
		return systemParameters;
	}

	/**
	 * Stores the parameters (creating the row the first time) and keeps them as the current ones.
	 */
	@Override
	public DataResult<SystemParameters> update(SystemParameters parameters) {
		DataResult<SystemParameters> result = createOrUpdate(parameters);
		// The cache takes the passed object whatever the stored result was, so later reads return
		// it without a reload.
		systemParameters = parameters;
		return result;
	}

	public static void releaseInstanceSystemParameters() {
		systemParameters = null;
	}

	/**
	 * The icon of the barcode search button: searchType 0 is the items search, 1 the tasks
	 * search. A scanner mode of 1 reads QR codes only.
	 */
	public int getResourceIDDefaultBarcodeScanner(int searchType) {
		SystemParameters parameters = getSystemParameters();
		// Any searchType other than 0 is treated as the tasks search, and any mode other than 1
		// gives the barcode icon.
		int mode = searchType == 0 ? parameters.getBarcodeScannerModeItemSearch() : parameters.getBarcodeScannerModeTaskSearch();
		return mode == 1 ? R.drawable.icon_qrcode : R.drawable.icon_barcode;
	}
}
