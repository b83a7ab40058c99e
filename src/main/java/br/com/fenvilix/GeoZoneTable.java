/*
 * Stores and loads GeoZone records in the GEOZONE table of a caller-supplied SQLite database,
 * mapping alias, latitude, longitude and radius to columns of the same names. Callers can clear
 * the table, bulk insert a list, or read every row back.
 */
package br.com.fenvilix;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

class GeoZoneTable {
    public static int deleteAll(SQLiteDatabase db) {
        return db.delete("GEOZONE", null, null);
    }

    /**
     * Returns how many zones were passed, not how many rows were written, since the result of
     * db.insert is not checked; a null list inserts nothing and returns 0.
     */
    public static int insert(SQLiteDatabase db, List<GeoZone> geoZones) {
        int count = 0;
        if (geoZones != null) {
            for (GeoZone geozone : geoZones) {
                db.insert("GEOZONE", null, toContentValues(geozone));
                count++;
            }
        }
        return count;
    }

    public static List<GeoZone> getAll(SQLiteDatabase db) {
        List<GeoZone> geoZones = new ArrayList();
        Cursor c = db.query("GEOZONE", new String[]{"ALIAS", "LAT", "LNG", "RADIUS"}, null, null, null, null, null);
        while (c != null && c.moveToNext()) {
            geoZones.add(new GeoZone(c));
        }
        // The cursor is closed after reading, including when it yielded no rows.
        if (c != null) {
            c.close();
        }
        return geoZones;
    }

    private static ContentValues toContentValues(GeoZone geoZone) {
        ContentValues values = new ContentValues();
        values.put("ALIAS", geoZone.alias);
        values.put("LAT", geoZone.lat);
        values.put("LNG", geoZone.lng);
        values.put("RADIUS", geoZone.radius);
        return values;
    }
}
