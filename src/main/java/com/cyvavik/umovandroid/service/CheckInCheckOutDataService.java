/*
 * Keeps a running distance in the newest CHECKINCHECKOUTDATA row that has no check-out time,
 * updating it from each position passed in.
 */
package com.cyvavik.umovandroid.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;

/**
 * Between a check-in and its check-out, adds up the distance the agent travels (in meters).
 */
public class CheckInCheckOutDataService {

	private Context context;

	public CheckInCheckOutDataService(Context context) {
		this.context = context;
	}

	/**
	 * Adds the way from the last position of the open check-in to this one, which becomes its
	 * last position. Nothing happens without an open check-in.
	 */
	public synchronized void addDistance(double latitude, double longitude) {
		// Because the method is synchronized, calls on one service instance run one at a time, so
		// two of them cannot both add from the same last position.
		SQLiteDatabase database = DataBaseManager.getInstance(context).getSqLiteDatabase();
		// Picks the newest open row by highest id. Columns are later read by index 0 to 3, in this
		// select order.
		Cursor cursor = database.rawQuery("select id, lastLatitude, lastLongitude, traveledDistance from CHECKINCHECKOUTDATA where checkOutDateTime is null order by id desc limit 1", null);
		try {
			if (cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				// The first position after a check-in finds no last coordinates, so it only stores
				// them, and distance counting starts from the second position.
				if (!cursor.isNull(1) && !cursor.isNull(2)) {
					Double distance = new GeoCoordinateCalculator().calculateDistance(cursor.getDouble(1), cursor.getDouble(2), latitude, longitude, true);
					// A null distance leaves traveledDistance unchanged but still moves the last
					// position. Example: if the stored distance is 100 and the calculator returns
					// 25, the row now holds 125.
					if (distance != null) {
						values.put("traveledDistance", cursor.getDouble(3) + distance);
					}
				}
				values.put("lastLatitude", latitude);
				values.put("lastLongitude", longitude);
				// The row id is read as a string from column 0 and bound as the where argument.
				database.update("CHECKINCHECKOUTDATA", values, "id = ?", new String[] { cursor.getString(0) });
			}
		} finally {
			cursor.close();
		}
	}
}
