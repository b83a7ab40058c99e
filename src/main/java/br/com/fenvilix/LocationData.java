/*
 * Holds one stored location fix, its coordinates and time, read from a row of the LOCATION table.
 */
package br.com.fenvilix;

import android.database.Cursor;

class LocationData {
	public double lat;
	public double lng;
	public long time;

	// Reads the columns LAT, LNG, TIME, in that order.
	public LocationData(Cursor c) {
		lat = c.getDouble(0);
		lng = c.getDouble(1);
		time = c.getLong(2);
	}
}
