/*
 * Stores the set of on/off feature flags as one row of FEATURETOGGLE and reads it back. Each flag
 * is written as a Boolean, which SQLite keeps as the integer 1 or 0, and readFromCursor turns each
 * column back into a boolean by comparing it with 1. Rows are matched and ordered by id. The
 * column names in the two mapping methods must stay identical, and a new flag needs a line in each
 * method plus a table column.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.FeatureToggle;

/**
 * The feature toggles, one row of FEATURETOGGLE.
 */
public class FeatureToggleDAO extends DAO<FeatureToggle> {

	public FeatureToggleDAO(Context context) {
		super("FEATURETOGGLE", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(FeatureToggle object, ContentValues initialValues) {
		// Only a positive id is written; with id 0 the insert leaves the id to the table, so a
		// freshly built toggle object does not claim id 0.
		if (object.getId() > 0) {
			initialValues.put("id", object.getId());
		}
		// Every flag is written on each save, so an update overwrites all of them with the
		// object's current values, not only the changed ones.
		initialValues.put("enableWorkingJourney", object.isEnableWorkingJourney());
		initialValues.put("enableSaveAndRestoreAndroidContext", object.isEnableSaveAndRestoreAndroidContext());
		initialValues.put("enableMaterialDesignInterface", object.isEnableMaterialDesignInterface());
		initialValues.put("enableScanditAsBarcodeReader", object.isEnableScanditAsBarcodeReader());
		initialValues.put("enableCognexAsBarcodeReader", object.isEnableCognexAsBarcodeReader());
		initialValues.put("useQRDroidAppToReadQRCode", object.isUseQRDroidAppToReadQRCode());
		initialValues.put("disableMultimediaUrlSectionFieldAsFullScreenMode", object.isDisableMultimediaUrlSectionFieldAsFullScreenMode());
		initialValues.put("enableFinalizeActivityTaskOnFieldsScreenMenuItem", object.isEnableFinalizeActivityTaskOnFieldsScreenMenuItem());
		initialValues.put("hideTrashIconFromFieldsScreen", object.isHideTrashIconFromFieldsScreen());
		initialValues.put("enableTaskCreationAccordingToTheAgent", object.isEnableTaskCreationAccordingToTheAgent());
		initialValues.put("enableFirstTryingGpsFieldsWithoutHighAccuracy", object.isEnableFirstTryingGpsFieldsWithoutHighAccuracy());
		initialValues.put("legacyModeOnListExpressions", object.isLegacyModeOnListExpressions());
		initialValues.put("enableGetGeocoordinatesFromGooglePlayServices", object.isEnableGetGeocoordinatesFromGooglePlayServices());
	}

	/**
	 * Rows compare by id alone, so two toggle objects with the same id are treated as the same
	 * row.
	 */
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(FeatureToggle object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected FeatureToggle readFromCursor(Cursor cursor) {
		FeatureToggle object = new FeatureToggle();
		// getColumnIndex gives -1 when a column is absent from the cursor, so every name read here
		// must exist in the query's result.
		object.setId(cursor.getLong(cursor.getColumnIndex("id")));
		// Only the stored integer 1 reads as true; 0, any other number, or a NULL column (which
		// getInt returns as 0) all become false.
		object.setEnableWorkingJourney(cursor.getInt(cursor.getColumnIndex("enableWorkingJourney")) == 1);
		object.setEnableSaveAndRestoreAndroidContext(cursor.getInt(cursor.getColumnIndex("enableSaveAndRestoreAndroidContext")) == 1);
		object.setEnableMaterialDesignInterface(cursor.getInt(cursor.getColumnIndex("enableMaterialDesignInterface")) == 1);
		object.setEnableScanditAsBarcodeReader(cursor.getInt(cursor.getColumnIndex("enableScanditAsBarcodeReader")) == 1);
		object.setEnableCognexAsBarcodeReader(cursor.getInt(cursor.getColumnIndex("enableCognexAsBarcodeReader")) == 1);
		object.setUseQRDroidAppToReadQRCode(cursor.getInt(cursor.getColumnIndex("useQRDroidAppToReadQRCode")) == 1);
		object.setDisableMultimediaUrlSectionFieldAsFullScreenMode(cursor.getInt(cursor.getColumnIndex("disableMultimediaUrlSectionFieldAsFullScreenMode")) == 1);
		object.setEnableFinalizeActivityTaskOnFieldsScreenMenuItem(cursor.getInt(cursor.getColumnIndex("enableFinalizeActivityTaskOnFieldsScreenMenuItem")) == 1);
		object.setHideTrashIconFromFieldsScreen(cursor.getInt(cursor.getColumnIndex("hideTrashIconFromFieldsScreen")) == 1);
		object.setEnableTaskCreationAccordingToTheAgent(cursor.getInt(cursor.getColumnIndex("enableTaskCreationAccordingToTheAgent")) == 1);
		object.setEnableFirstTryingGpsFieldsWithoutHighAccuracy(cursor.getInt(cursor.getColumnIndex("enableFirstTryingGpsFieldsWithoutHighAccuracy")) == 1);
		object.setLegacyModeOnListExpressions(cursor.getInt(cursor.getColumnIndex("legacyModeOnListExpressions")) == 1);
		object.setEnableGetGeocoordinatesFromGooglePlayServices(cursor.getInt(cursor.getColumnIndex("enableGetGeocoordinatesFromGooglePlayServices")) == 1);
		return object;
	}
}
