/*
 * Sets the insideExecutionRadius flag of each task row by comparing the given position with the
 * coordinates of the task's location, using the radius from the system parameters. Each call
 * rewrites the flag of every task whose location has both coordinates. Tasks without such a
 * location are not touched and keep their previous flag.
 */
package com.cyvavik.umovandroid.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;

/**
 * Marks which tasks the agent is within the execution radius (meters, a system parameter) of,
 * by the coordinates of their locations.
 */
public class TaskGPSExecutionService {

	private Context context;

	public TaskGPSExecutionService(Context context) {
		this.context = context;
	}

	public void checkTasksExecutionRadius(double latitude, double longitude) {
		int radius = new SystemParametersService(context).getSystemParameters().getTaskExecutionRadius();
		// A radius of zero or less turns the check off and leaves every flag as it was.
		if (radius <= 0) {
			return;
		}
		GeoCoordinateCalculator calculator = new GeoCoordinateCalculator();
		SQLiteDatabase database = DataBaseManager.getInstance(context).getSqLiteDatabase();
		Cursor cursor = database.rawQuery("select T.id, L.latitude, L.longitude from TASK T join LOCATION L on L.id = T.locationId where L.latitude is not null and L.longitude is not null", null);
		try {
			while (cursor.moveToNext()) {
				Double distance = calculator.calculateDistance(latitude, longitude, cursor.getDouble(1), cursor.getDouble(2), true);
				ContentValues values = new ContentValues();
				// The flag is stored as a boolean, and a null distance counts as outside. For
				// example, with a radius of 100, a distance of 80 gives true and a distance of 120
				// gives false.
				values.put("insideExecutionRadius", distance != null && distance <= radius);
				database.update("TASK", values, "id = ?", new String[] { cursor.getString(0) });
			}
		} finally {
			cursor.close();
		}
	}
}
