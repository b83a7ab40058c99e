/*
 * Decides from the stored capture policy rows whether a position may be captured right now. One
 * aggregate query counts all rows and also counts the rows that match today's week day and the
 * current time.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.DataBaseManager;

import java.util.Calendar;
import java.util.Locale;

/**
 * The capture policy tells on which week days (1 Sunday to 7 Saturday) and between which
 * times ("HH:mm") positions may be captured. Without any policy they always may.
 */
public class GeocoordinateCapturePolicyService {

	private Context context;

	public GeocoordinateCapturePolicyService(Context context) {
		this.context = context;
	}

	public boolean mustCaptureGeocoordinate() {
		Calendar now = Calendar.getInstance();
		// Zero-padded "HH:mm", so text comparison orders times correctly: "09:05" falls between
		// "08:00" and "17:30".
		String time = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		// Calendar.DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday, the numbering the policy
		// uses.
		Cursor cursor = DataBaseManager.getInstance(context).getSqLiteDatabase().rawQuery(
				"select count(*), sum(case when weekDay = ? and startTime <= ? and endTime >= ? then 1 else 0 end) from GEOCOORDINATECAPTUREPOLICY",
				new String[] { String.valueOf(now.get(Calendar.DAY_OF_WEEK)), time, time });
		try {
			cursor.moveToFirst();
			// An aggregate query always returns one row. With no rows the count is 0 and the
			// unread NULL sum does not matter. Otherwise at least one row must cover today and
			// now.
			return cursor.getInt(0) == 0 || cursor.getInt(1) > 0;
		} finally {
			cursor.close();
		}
	}
}
