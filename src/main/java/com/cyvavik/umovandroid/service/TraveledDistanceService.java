/*
 * Keeps, in one process-wide instance, the last position that had valid precision. Each new
 * tracked position is tagged with the current task's id and given its distance from that last
 * position, rounded to whole meters. This state lives only in memory, so the first precise
 * position after the process starts gets no distance.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.Task;

/**
 * Gives each tracked position the distance (meters) from the previous precise one, under the
 * task in execution, so the distance traveled per task can be summed.
 */
public class TraveledDistanceService {

	private static TraveledDistanceService instance;

	private GeoCoordinateCalculator geoCoordinateCalculator = new GeoCoordinateCalculator();
	private GeoPositionHistorical lastPrecisePosition;

	private TraveledDistanceService() {
	}

	public static synchronized TraveledDistanceService getInstance(Context context) {
		if (instance == null) {
			instance = new TraveledDistanceService();
		}
		return instance;
	}

	/**
	 * A position with poor precision gets no distance and is not a starting point for the next.
	 */
	public synchronized void onGetGeocoordinatesFromTracking(GeoPositionHistorical geoPositionHistorical, boolean isValidGpsPrecision) {
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		if (task != null) {
			// The task id is set before the precision check, so imprecise positions also carry it.
			geoPositionHistorical.setTaskId(task.getId());
		}
		if (!isValidGpsPrecision) {
			return;
		}
		// The first precise position has no earlier one and gets no distance, and a null distance
		// leaves the field unset. For example, a distance of 12.6 m is stored as 13.
		if (lastPrecisePosition != null) {
			Double distance = geoCoordinateCalculator.calculateDistance(lastPrecisePosition.getLatitude(), lastPrecisePosition.getLongitude(), geoPositionHistorical.getLatitude(), geoPositionHistorical.getLongitude(), true);
			if (distance != null) {
				geoPositionHistorical.setDistance((int) Math.round(distance));
			}
		}
		lastPrecisePosition = geoPositionHistorical;
	}
}
