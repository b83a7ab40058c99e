/*
 * Stores captured positions with the capture time and whether they may be synchronized. A position
 * can be marked later as its activity completes. The service also reads those ready to send and
 * sums the distances recorded for a task.
 */
package com.cyvavik.umovandroid.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;

import com.cyvavik.umovandroid.dao.GeoPositionHistoricalDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;

import java.util.Date;

/**
 * Captured positions waiting to be sent. Tracking positions (identifier "0") can be sent at once;
 * those of an activity once the activity historical with that identifier is completed.
 */
public class GeoPositionHistoricalService extends CrudService<GeoPositionHistorical> {

	private GeoPositionHistoricalDAO dao;

	public GeoPositionHistoricalService(Context context) {
		super(new GeoPositionHistoricalDAO(context));
		this.dao = (GeoPositionHistoricalDAO) getDAO();
	}

	public DataResult<GeoPositionHistorical> createAndUpdateDateAndHour(GeoPositionHistorical geoPositionHistorical) {
		// Stamped with the current time when created, not with a time from the caller.
		geoPositionHistorical.setDateAndHour(new DateFormatter().convertDateToStringDBFormat(new Date(), true, true));
		// Only tracking positions, identifier "0", are ready to send at once; others wait for
		// their activity.
		geoPositionHistorical.setSynchronizable("0".equals(geoPositionHistorical.getIdentifier()));
		return create(geoPositionHistorical);
	}

	/**
	 * Marks every position whose identifier belongs to an activity historical with completed = 1,
	 * including positions already marked.
	 */
	public void markCompletedActivitiesAsSynchronized() {
		ContentValues values = new ContentValues();
		values.put("synchronizable", true);
		DataBaseManager.getInstance(getContext()).getSqLiteDatabase().update("GEOPOSITIONHISTORICAL", values,
				"identifier in (select identifier from ACTIVITYHISTORICAL where completed = ?)", new String[] { "1" });
	}

	public DataResult<GeoPositionHistorical> retrieveSynchronizable() {
		return dao.retrieveSynchronizable();
	}

	/**
	 * Sums distance over the task's positions; ifnull turns the NULL sum of no rows into 0, and
	 * the long is cast to int.
	 */
	public int getSumOfDistancesFromTask(long taskId) {
		return (int) DatabaseUtils.longForQuery(DataBaseManager.getInstance(getContext()).getSqLiteDatabase(),
				"select ifnull(sum(distance), 0) from GEOPOSITIONHISTORICAL where taskId = ?", new String[] { String.valueOf(taskId) });
	}
}
