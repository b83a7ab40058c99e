/*
 * Stores one app version string and compares it with the hard-coded current version. Saving first
 * deletes every row and then inserts the new value, so at most one version is kept. Versions are
 * compared as integers with the dots removed.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.VersionDAO;
import com.cyvavik.umovandroid.model.DataResult;

public class VersionService extends CrudService<String> {

	public VersionService(Context context) {
		super(new VersionDAO(context));
	}
	
	public DataResult<String> saveCurrentVersion(){
		return saveVersion(getCurrentVersion());
	}
	
	/**
	 * Create runs even if the delete failed; both results are merged into one DataResult for the
	 * caller.
	 */
	public DataResult<String> saveVersion(String version) {
		DataResult<String> result = deleteAll();
		DataResult<String> createResult = create(version);
		return new DataResult<String>(result, createResult);
	}

	/**
	 * Returns an empty string when no version has been stored yet.
	 */
	public String getStoredVersion() {
		String result = "";
		DataResult<String> versionResult = retrieveAll();
		if (versionResult.getQueryResult().size() > 0) {
			result = versionResult.getQueryResult().get(0);
		}
		return result;
	}
	
	/**
	 * Example: "06.88" becomes "0688", which parses to 688.
	 */
	public int getCurrentDBVersion(){
		String currentVersion = getCurrentVersion();
		currentVersion = currentVersion.replace(".", "");
		return Integer.parseInt(currentVersion);
	}

	public boolean wasVersionChanged() {
		return !getStoredVersion().equals(getCurrentVersion());
	}
	
	/**
	 * Returns false when nothing is stored. Example: stored "06.80" gives 680, which is less than
	 * 688, so the result is true.
	 */
	public boolean storedVersionLessThan(int version) {
		boolean result = false;
		String storedVersion = getStoredVersion();
		if(TextUtils.isEmpty(storedVersion)) {
			return false;
		}
		storedVersion = storedVersion.replace(".", "");
		int storedVersionInt = Integer.parseInt(storedVersion);
		if(storedVersionInt < version) {
			result = true;
		}
		
		return result;
	}

	public String getCurrentVersion() {
		return "06.88";
	}
}
