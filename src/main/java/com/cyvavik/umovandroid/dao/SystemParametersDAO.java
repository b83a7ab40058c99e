/*
 * Maps the system-wide settings between a SystemParameters object and SYSTEMPARAMETERS rows, keyed
 * and ordered by id. The values method writes every setting on each save, and readFromCursor reads
 * each one back under the same column name. The two lists must therefore change together, along
 * with the table, when a setting is added or renamed. Flags travel as Booleans stored as 1 or 0,
 * numbers as ints or longs, and addresses, locale and the URL complements as text.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.SystemParameters;

/**
 * The system parameters, one row of SYSTEMPARAMETERS.
 */
public class SystemParametersDAO extends DAO<SystemParameters> {

	public SystemParametersDAO(Context context) {
		super("SYSTEMPARAMETERS", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(SystemParameters object, ContentValues initialValues) {
		// A non-positive id is left out, so the first save of a new object takes an id from the
		// table rather than storing 0.
		if (object.getId() > 0) {
			initialValues.put("id", object.getId());
		}
		// The three address, port and complement triples are written as given; nothing here checks
		// that they are filled or valid.
		initialValues.put("url1", object.getUrl1());
		initialValues.put("url2", object.getUrl2());
		initialValues.put("url3", object.getUrl3());
		initialValues.put("port1", object.getPort1());
		initialValues.put("port2", object.getPort2());
		initialValues.put("port3", object.getPort3());
		initialValues.put("complement1", object.getComplement1());
		initialValues.put("complement2", object.getComplement2());
		initialValues.put("complement3", object.getComplement3());
		initialValues.put("secureConnection", object.isSecureConnection());
		// currentUrlIndex and the connection timeout are stored as plain ints with no range check
		// here.
		initialValues.put("currentUrlIndex", object.getCurrentUrlIndex());
		initialValues.put("timeTimeOutConnection", object.getTimeTimeOutConnection());
		initialValues.put("dataCompressionEnable", object.isDataCompressionEnable());
		initialValues.put("showAlertForNewTasks", object.isShowAlertForNewTasks());
		initialValues.put("hasCreateLeastOneTask", object.isHasCreateLeastOneTask());
		initialValues.put("urlBusiness", object.getUrlBusiness());
		initialValues.put("managementPanelUrl", object.getManagementPanelUrl());
		initialValues.put("webRouterUrl", object.getWebRouterUrl());
		initialValues.put("urlItemImageDefault", object.getUrlItemImageDefault());
		initialValues.put("sendAndReceiveDataInBackground", object.isSendAndReceiveDataInBackground());
		initialValues.put("automaticSyncPeriod", object.getAutomaticSyncPeriod());
		// defaultItemId is written and read as a long, the same type ItemDAO uses for item ids.
		initialValues.put("defaultItemId", object.getDefaultItemId());
		initialValues.put("enablePushNotification", object.isEnablePushNotification());
		initialValues.put("timeOutGps", object.getTimeOutGps());
		// Column names such as lastGecoordinatesTimeToLiveInMinutes must be spelled the same here,
		// in readFromCursor and in the table.
		initialValues.put("lastGecoordinatesTimeToLiveInMinutes", object.getLastGecoordinatesTimeToLiveInMinutes());
		initialValues.put("locale", object.getLocale());
		initialValues.put("barcodeScannerModeItemSearch", object.getBarcodeScannerModeItemSearch());
		initialValues.put("barcodeScannerModeTaskSearch", object.getBarcodeScannerModeTaskSearch());
		// canCreateLocation and canCreateTask come from getters without the is prefix but are
		// stored as Booleans like the other flags.
		initialValues.put("canCreateLocation", object.canCreateLocation());
		initialValues.put("canCreateTask", object.canCreateTask());
		initialValues.put("allowsManualRouting", object.isAllowsManualRouting());
		initialValues.put("allowsGoogleRouting", object.isAllowsGoogleRouting());
		// The radius and the GPS tracking intervals, distances, priority and precision are plain
		// ints; this class assigns them no unit.
		initialValues.put("taskExecutionRadius", object.getTaskExecutionRadius());
		initialValues.put("gpsTrackingTimeInterval", object.getGpsTrackingTimeInterval());
		initialValues.put("gpsTrackingDistanceInterval", object.getGpsTrackingDistanceInterval());
		initialValues.put("gpsTrackingMinimumDistance", object.getGpsTrackingMinimumDistance());
		initialValues.put("gpsTrackingPriority", object.getGpsTrackingPriority());
		// maxGpsPrecision is the last column written, and any setting added after it also needs
		// its matching read line in readFromCursor.
		initialValues.put("maxGpsPrecision", object.getMaxGpsPrecision());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(SystemParameters object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected SystemParameters readFromCursor(Cursor cursor) {
		SystemParameters object = new SystemParameters();
		// getColumnIndex returns -1 for a column missing from the cursor, so every name read below
		// has to be present in the query's result.
		object.setId(cursor.getLong(cursor.getColumnIndex("id")));
		object.setUrl1(cursor.getString(cursor.getColumnIndex("url1")));
		object.setUrl2(cursor.getString(cursor.getColumnIndex("url2")));
		object.setUrl3(cursor.getString(cursor.getColumnIndex("url3")));
		object.setPort1(cursor.getInt(cursor.getColumnIndex("port1")));
		object.setPort2(cursor.getInt(cursor.getColumnIndex("port2")));
		object.setPort3(cursor.getInt(cursor.getColumnIndex("port3")));
		object.setComplement1(cursor.getString(cursor.getColumnIndex("complement1")));
		object.setComplement2(cursor.getString(cursor.getColumnIndex("complement2")));
		object.setComplement3(cursor.getString(cursor.getColumnIndex("complement3")));
		// Each flag is true only when the stored integer is 1; 0 and NULL, which getInt returns as
		// 0, read as false.
		object.setSecureConnection(cursor.getInt(cursor.getColumnIndex("secureConnection")) == 1);
		object.setCurrentUrlIndex(cursor.getInt(cursor.getColumnIndex("currentUrlIndex")));
		object.setTimeTimeOutConnection(cursor.getInt(cursor.getColumnIndex("timeTimeOutConnection")));
		object.setDataCompressionEnable(cursor.getInt(cursor.getColumnIndex("dataCompressionEnable")) == 1);
		object.setShowAlertForNewTasks(cursor.getInt(cursor.getColumnIndex("showAlertForNewTasks")) == 1);
		object.setHasCreateLeastOneTask(cursor.getInt(cursor.getColumnIndex("hasCreateLeastOneTask")) == 1);
		// The URL-type settings are read as strings and come back null when the column is NULL.
		object.setUrlBusiness(cursor.getString(cursor.getColumnIndex("urlBusiness")));
		object.setManagementPanelUrl(cursor.getString(cursor.getColumnIndex("managementPanelUrl")));
		object.setWebRouterUrl(cursor.getString(cursor.getColumnIndex("webRouterUrl")));
		object.setUrlItemImageDefault(cursor.getString(cursor.getColumnIndex("urlItemImageDefault")));
		object.setSendAndReceiveDataInBackground(cursor.getInt(cursor.getColumnIndex("sendAndReceiveDataInBackground")) == 1);
		object.setAutomaticSyncPeriod(cursor.getInt(cursor.getColumnIndex("automaticSyncPeriod")));
		// A NULL defaultItemId reads as 0 through getLong.
		object.setDefaultItemId(cursor.getLong(cursor.getColumnIndex("defaultItemId")));
		object.setEnablePushNotification(cursor.getInt(cursor.getColumnIndex("enablePushNotification")) == 1);
		// Int settings such as timeOutGps likewise read NULL as 0.
		object.setTimeOutGps(cursor.getInt(cursor.getColumnIndex("timeOutGps")));
		object.setLastGecoordinatesTimeToLiveInMinutes(cursor.getInt(cursor.getColumnIndex("lastGecoordinatesTimeToLiveInMinutes")));
		object.setLocale(cursor.getString(cursor.getColumnIndex("locale")));
		object.setBarcodeScannerModeItemSearch(cursor.getInt(cursor.getColumnIndex("barcodeScannerModeItemSearch")));
		object.setBarcodeScannerModeTaskSearch(cursor.getInt(cursor.getColumnIndex("barcodeScannerModeTaskSearch")));
		object.setCanCreateLocation(cursor.getInt(cursor.getColumnIndex("canCreateLocation")) == 1);
		object.setCanCreateTask(cursor.getInt(cursor.getColumnIndex("canCreateTask")) == 1);
		object.setAllowsManualRouting(cursor.getInt(cursor.getColumnIndex("allowsManualRouting")) == 1);
		object.setAllowsGoogleRouting(cursor.getInt(cursor.getColumnIndex("allowsGoogleRouting")) == 1);
		object.setTaskExecutionRadius(cursor.getInt(cursor.getColumnIndex("taskExecutionRadius")));
		object.setGpsTrackingTimeInterval(cursor.getInt(cursor.getColumnIndex("gpsTrackingTimeInterval")));
		object.setGpsTrackingDistanceInterval(cursor.getInt(cursor.getColumnIndex("gpsTrackingDistanceInterval")));
		object.setGpsTrackingMinimumDistance(cursor.getInt(cursor.getColumnIndex("gpsTrackingMinimumDistance")));
		object.setGpsTrackingPriority(cursor.getInt(cursor.getColumnIndex("gpsTrackingPriority")));
		object.setMaxGpsPrecision(cursor.getInt(cursor.getColumnIndex("maxGpsPrecision")));
		return object;
	}
}
