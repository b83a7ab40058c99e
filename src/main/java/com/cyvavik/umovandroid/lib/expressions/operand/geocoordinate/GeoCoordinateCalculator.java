/*
 * Computes the distance between two latitude and longitude pairs, given in degrees, on a sphere
 * with a radius of 6371 km.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate;

/**
 * Great-circle distance between two coordinates (haversine).
 */
public class GeoCoordinateCalculator {

	private static final double EARTH_RADIUS_KM = 6371.0;

	/**
	 * The distance in kilometres, or in metres when inMeters is set.
	 */
	public Double calculateDistance(double latitude1, double longitude1, double latitude2, double longitude2, boolean inMeters) {
		// Takes degrees in and converts them to radians for the trigonometry.
		double dLat = Math.toRadians(latitude2 - latitude1);
		double dLng = Math.toRadians(longitude2 - longitude1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(latitude1)) * Math.cos(Math.toRadians(latitude2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		// Example: two points on the equator one degree of longitude apart give about 111.19 km.
		double km = EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return inMeters ? km * 1000 : km;
	}
}
