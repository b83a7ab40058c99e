/*
 * Opens the SDK's own SQLite database and creates its two tables the first time the file is made.
 */
package br.com.fenvilix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The SDK's own SQLite file, holding the tables of GeoZoneTable and LocationTable.
class DatabaseHelper extends SQLiteOpenHelper {

	DatabaseHelper(Context context) {
		super(context, "fenvilix.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// GeoZone and LocationData read cursor columns by position, in this same column order.
		db.execSQL("CREATE TABLE GEOZONE (ALIAS TEXT, LAT REAL, LNG REAL, RADIUS INTEGER)");
		db.execSQL("CREATE TABLE LOCATION (LAT REAL, LNG REAL, TIME INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
