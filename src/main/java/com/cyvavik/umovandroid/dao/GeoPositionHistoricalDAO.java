/*
 * Keeps a log of geographic positions in GEOPOSITIONHISTORICAL and reads them back, each with its
 * coordinates, source, precision, time and task. The id is never written, so the table supplies
 * it, while single rows are matched by id. retrieveSynchronizable picks the positions whose
 * synchronizable flag is set.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;

/**
 * Rows of GEOPOSITIONHISTORICAL, keyed by id.
 */
public class GeoPositionHistoricalDAO extends DAO<GeoPositionHistorical> {

	public GeoPositionHistoricalDAO(Context context) {
		super("GEOPOSITIONHISTORICAL", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(GeoPositionHistorical object, ContentValues initialValues) {
		// id is not put here, so updating an object relies on the id criterion from
		// getDefaultCriteriaToCompare to find its row.
		initialValues.put("action", object.getAction());
		initialValues.put("latitude", object.getLatitude());
		initialValues.put("longitude", object.getLongitude());
		initialValues.put("observation", object.getObservation());
		initialValues.put("provider", object.getProvider());
		initialValues.put("identifier", object.getIdentifier());
		// hasGPS, gpsEnabled and networkEnabled are handled as integers both ways, unlike
		// synchronizable, which is a Boolean stored as 1 or 0.
		initialValues.put("hasGPS", object.getHasGPS());
		initialValues.put("gpsEnabled", object.getGpsEnabled());
		initialValues.put("networkEnabled", object.getNetworkEnabled());
		initialValues.put("precision", object.getPrecision());
		// dateAndHour is stored and read as text exactly as the object holds it; nothing here
		// parses or checks its format.
		initialValues.put("dateAndHour", object.getDateAndHour());
		initialValues.put("taskId", object.getTaskId());
		initialValues.put("distance", object.getDistance());
		initialValues.put("synchronizable", object.isSynchronizable());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(GeoPositionHistorical object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected GeoPositionHistorical readFromCursor(Cursor cursor) {
		GeoPositionHistorical geoPositionHistorical = new GeoPositionHistorical();
		geoPositionHistorical.setId(cursor.getLong(cursor.getColumnIndex("id")));
		geoPositionHistorical.setAction(cursor.getInt(cursor.getColumnIndex("action")));
		// Latitude and longitude are read as doubles, while precision and distance are read with
		// getInt, so any fractional part those columns hold is dropped on read.
		geoPositionHistorical.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
		geoPositionHistorical.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
		geoPositionHistorical.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
		geoPositionHistorical.setProvider(cursor.getString(cursor.getColumnIndex("provider")));
		geoPositionHistorical.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
		geoPositionHistorical.setHasGPS(cursor.getInt(cursor.getColumnIndex("hasGPS")));
		geoPositionHistorical.setGpsEnabled(cursor.getInt(cursor.getColumnIndex("gpsEnabled")));
		geoPositionHistorical.setNetworkEnabled(cursor.getInt(cursor.getColumnIndex("networkEnabled")));
		geoPositionHistorical.setPrecision(cursor.getInt(cursor.getColumnIndex("precision")));
		geoPositionHistorical.setDateAndHour(cursor.getString(cursor.getColumnIndex("dateAndHour")));
		geoPositionHistorical.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
		geoPositionHistorical.setDistance(cursor.getInt(cursor.getColumnIndex("distance")));
		// Only 1 reads as synchronizable; 0 or NULL read as false.
		geoPositionHistorical.setSynchronizable(cursor.getInt(cursor.getColumnIndex("synchronizable")) == 1);
		return geoPositionHistorical;
	}

	public DataResult<GeoPositionHistorical> retrieveSynchronizable() {
		// Passes true to Criteria for the synchronizable column, the same flag that readFromCursor
		// maps from 1.
		return retrieve(new Criteria("synchronizable", true));
	}
}
