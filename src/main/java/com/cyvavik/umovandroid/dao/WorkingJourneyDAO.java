/*
 * Maps WorkingJourney objects to rows keyed by task and date, both for the DAO base and for the
 * three task-level helpers below. The table name comes in through the protected constructor, so a
 * subclass reuses every mapping and query on another table with the same columns. The table has no
 * primary key or unique constraint, so rows can only be found through taskId and date criteria.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.WorkingJourney;

import com.cyvavik.umovandroid.model.DataResult;

/**
 * Working journeys being accumulated, one row per task and day (WORKINGJOURNEY).
 */
public class WorkingJourneyDAO extends DAO<WorkingJourney> {

	public WorkingJourneyDAO(Context context) {
		// Passes the default table name on, so both constructors end in the same super call.
		this("WORKINGJOURNEY", context);
	}

	protected WorkingJourneyDAO(String tableName, Context context) {
		super(tableName, context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(WorkingJourney object, ContentValues initialValues) {
		// No id is written: the table has none, and a journey is identified by taskId plus date.
		initialValues.put("taskId", object.getTaskId());
		initialValues.put("agentId", object.getAgentId());
		initialValues.put("clientId", object.getClientId());
		initialValues.put("date", object.getDate());
		initialValues.put("dateHourFirstExecution", object.getDateHourFirstExecution());
		initialValues.put("dateHourLastExecution", object.getDateHourLastExecution());
		initialValues.put("totalTaskTime", object.getTotalTaskTime());
		initialValues.put("totalWorkedTime", object.getTotalWorkedTime());
		initialValues.put("totalNotWorkedTime", object.getTotalNotWorkedTime());
		initialValues.put("totalTimeWithoutExecution", object.getTotalTimeWithoutExecution());
		initialValues.put("totalTraveledDistance", object.getTotalTraveledDistance());
		initialValues.put("negativeExecution", object.getNegativeExecution());
		initialValues.put("totalExecutedActivities", object.getTotalExecutedActivities());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "taskId", "date" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(WorkingJourney object) {
		// For taskId 7 and a date text d, this yields "taskId = ? and date = ?" with the arguments
		// "7" and d. The date must therefore be in exactly the stored text format to match.
		return new Criteria("taskId", object.getTaskId()).and("date", object.getDate());
	}

	@Override
	protected WorkingJourney readFromCursor(Cursor cursor) {
		WorkingJourney object = new WorkingJourney();
		object.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
		object.setAgentId(cursor.getLong(cursor.getColumnIndex("agentId")));
		object.setClientId(cursor.getLong(cursor.getColumnIndex("clientId")));
		object.setDate(cursor.getString(cursor.getColumnIndex("date")));
		object.setDateHourFirstExecution(cursor.getString(cursor.getColumnIndex("dateHourFirstExecution")));
		object.setDateHourLastExecution(cursor.getString(cursor.getColumnIndex("dateHourLastExecution")));
		object.setTotalTaskTime(cursor.getString(cursor.getColumnIndex("totalTaskTime")));
		object.setTotalWorkedTime(cursor.getString(cursor.getColumnIndex("totalWorkedTime")));
		object.setTotalNotWorkedTime(cursor.getString(cursor.getColumnIndex("totalNotWorkedTime")));
		object.setTotalTimeWithoutExecution(cursor.getString(cursor.getColumnIndex("totalTimeWithoutExecution")));
		// Only the distance and the activity count are integers; every time and total is kept as
		// text and read back unchanged.
		object.setTotalTraveledDistance(cursor.getInt(cursor.getColumnIndex("totalTraveledDistance")));
		object.setNegativeExecution(cursor.getString(cursor.getColumnIndex("negativeExecution")));
		object.setTotalExecutedActivities(cursor.getInt(cursor.getColumnIndex("totalExecutedActivities")));
		return object;
	}

	/**
	 * The journey of the task on the given date, or null.
	 */
	public WorkingJourney getWorkingJourneyByTaskIdAndCurrentDate(long taskId, String currentDate) {
		// Dates are compared as text, so currentDate must use the stored format. Nothing in the
		// table forbids two rows for the same task and date, so only the first row returned is
		// used.
		DataResult<WorkingJourney> result = retrieve(new Criteria("taskId", taskId).and("date", currentDate));
		return result.getQueryResult().isEmpty() ? null : result.getQueryResult().get(0);
	}

	public DataResult<WorkingJourney> retrieveByTaskId(long taskId) {
		return retrieve(new Criteria("taskId", taskId));
	}

	public DataResult<WorkingJourney> deleteByTaskId(long taskId) {
		// Removes the task's rows for every date, not just one day.
		return delete(new Criteria("taskId", taskId));
	}
}
