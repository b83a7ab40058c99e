/*
 * Joins the data of every stored sync package into one string, using the generic CRUD service
 * bound to the packages' DAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.SyncPackageDAO;
import com.cyvavik.umovandroid.model.SyncPackage;

/**
 * The packages received by the last sync, kept until they are extracted.
 */
public class SyncPackageService extends CrudService<SyncPackage> {

	public SyncPackageService(Context context) {
		super(new SyncPackageDAO(context));
	}

	/**
	 * All stored packages joined in arrival order.
	 */
	public String getReceivedData() {
		StringBuilder data = new StringBuilder();
		// The result is empty when no package is stored, and packages are appended as they are,
		// with no separator between them.
		for (SyncPackage syncPackage : retrieveAll().getQueryResult()) {
			data.append(syncPackage.getData());
		}
		return data.toString();
	}
}
