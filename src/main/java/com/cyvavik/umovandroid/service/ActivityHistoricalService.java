/*
 * CRUD for activity historicals over ActivityHistoricalDAO, plus a lookup by task and activity
 * task.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityHistoricalDAO;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;

public class ActivityHistoricalService extends CrudService<ActivityHistorical> {

	public ActivityHistoricalService(Context context) {
		super(new ActivityHistoricalDAO(context));
	}

	public DataResult<ActivityHistorical> retrieveByTaskAndActivityTask(long taskId, long activityTaskId) {
		// The cast holds because the constructor always passes an ActivityHistoricalDAO to
		// CrudService.
		return ((ActivityHistoricalDAO) getDAO()).retrieveByTaskAndActivityTask(taskId, activityTaskId);
	}
}
