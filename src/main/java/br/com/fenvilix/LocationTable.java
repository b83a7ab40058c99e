/*
 * Persists single LocationData points (latitude, longitude, time) to the LOCATION table of a
 * caller-supplied SQLite database and reads them all back; deleteAll clears the table and returns
 * the number of rows removed.
 */
package br.com.fenvilix;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

class LocationTable {
    public static int deleteAll(SQLiteDatabase db) {
        return db.delete("LOCATION", null, null);
    }

    /**
     * Returns 1 once a row is submitted for a non-null location and 0 for null, without checking
     * the result of db.insert.
     */
    public static int insert(SQLiteDatabase db, LocationData location) {
        int count = 0;
        if (location != null) {
            db.insert("LOCATION", null, toContentValues(location));
            count = 1;
        }
        return count;
    }

    public static List<LocationData> getAll(SQLiteDatabase db) {
        List<LocationData> locations = new ArrayList();
        // No selection or ordering is given, so every row comes back in whatever order SQLite
        // returns them.
        Cursor c = db.query("LOCATION", new String[]{"LAT", "LNG", "TIME"}, null, null, null, null, null);
        while (c != null && c.moveToNext()) {
            locations.add(new LocationData(c));
        }
        if (c != null) {
            c.close();
        }
        return locations;
    }

    private static ContentValues toContentValues(LocationData location) {
        ContentValues values = new ContentValues();
        values.put("LAT", location.lat);
        values.put("LNG", location.lng);
        values.put("TIME", location.time);
        return values;
    }
}
