/*
 * Reuses all of WorkingJourneyDAO's mapping, taskId-and-date key and helpers, only pointing them
 * at another table.
 */
package com.cyvavik.umovandroid.dao;

import android.content.Context;

/**
 * Working journeys of finished tasks waiting to be sent, keyed by task and day; the same columns
 * as WORKINGJOURNEY.
 */
public class WorkingJourneyReadyToBeSentDAO extends WorkingJourneyDAO {

	public WorkingJourneyReadyToBeSentDAO(Context context) {
		super("WORKINGJOURNEYREADYTOBESENT", context);
	}
}
