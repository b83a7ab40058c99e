/*
 * Holds one stored geozone, its alias, centre and radius, read from a row of the GEOZONE table.
 */
package br.com.fenvilix;

import android.database.Cursor;

class GeoZone {
	public String alias;
	public double lat;
	public double lng;
	public int radius;

	// Reads the columns ALIAS, LAT, LNG, RADIUS, in that order.
	public GeoZone(Cursor c) {
		alias = c.getString(0);
		lat = c.getDouble(1);
		lng = c.getDouble(2);
		radius = c.getInt(3);
	}
}
