/*
 * Maps ActivityHistorical objects to ACTIVITYHISTORICAL rows for the DAO base.
 * setContentValuesToCreateOrUpdate turns an object into column values and readFromCursor turns a
 * row back. getDefaultCriteriaToCompare matches an object to its row by id, and
 * getOrderByCollumnNames sorts results by id. Booleans are written as boolean values and read back
 * as integers compared with 1. retrieveByTaskAndActivityTask is the DAO's one query of its own.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;

/**
 * The executions of activity tasks on tasks, one row of ACTIVITYHISTORICAL each; the database
 * gives the id.
 */
public class ActivityHistoricalDAO extends DAO<ActivityHistorical> {

	public ActivityHistoricalDAO(Context context) {
		super("ACTIVITYHISTORICAL", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ActivityHistorical object, ContentValues values) {
		// An id of 0 or less is left out so the database assigns one; a positive id is written, so
		// the object keeps the row it was read from.
		if (object.getId() > 0) {
			values.put("id", object.getId());
		}
		values.put("taskId", object.getTaskId());
		values.put("activityId", object.getActivityId());
		// ContentValues stores booleans, which SQLite keeps as 1 and 0; that is why readFromCursor
		// tests each of these columns with == 1.
		values.put("changeStatusToReturnedFromField", object.isChangeStatusToReturnedFromField());
		values.put("syncCounter", object.getSyncCounter());
		values.put("gpsRetryCount", object.getGpsRetryCount());
		values.put("taskUsingInternalId", object.isTaskUsingInternalId());
		values.put("waitingForMandatorySync", object.isWaitingForMandatorySync());
		values.put("locationDescription", object.getLocationDescription());
		values.put("dateAndTimeStart", object.getDateAndTimeStart());
		values.put("dateAndTimeFinish", object.getDateAndTimeFinish());
		values.put("identifier", object.getIdentifier());
		values.put("completedSectionsIdsList", object.getCompletedSectionsIdsList());
		values.put("activityTaskDescription", object.getActivityTaskDescription());
		values.put("activityTaskAlternativeId", object.getActivityTaskAlternativeId());
		values.put("completedItemGroupsList", object.getCompletedItemGroupsList());
		values.put("backgroundExecution", object.isBackgroundExecution());
		values.put("blockActivityTaskExecutionEdit", object.isBlockActivityTaskExecutionEdit());
		values.put("hasAudioByActivityTask", object.isHasAudioByActivityTask());
		values.put("selectedToBeDeleted", object.isSelectedToBeDeleted());
		values.put("completed", object.isCompleted());
		values.put("requestHistoricalApproval", object.isRequestHistoricalApproval());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Rows come back in id order.
		return new String[] { "id" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ActivityHistorical object) {
		// Only the id identifies the row; every other column may change between writes.
		return new Criteria("id", object.getId());
	}

	@Override
	protected ActivityHistorical readFromCursor(Cursor cursor) {
		ActivityHistorical object = new ActivityHistorical();
		// Columns are looked up by name, so the query's column order does not matter. Each boolean
		// column is read as an int and is true only for 1.
		object.setId(cursor.getLong(cursor.getColumnIndex("id")));
		object.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
		object.setActivityId(cursor.getLong(cursor.getColumnIndex("activityId")));
		object.setChangeStatusToReturnedFromField(cursor.getInt(cursor.getColumnIndex("changeStatusToReturnedFromField")) == 1);
		object.setSyncCounter(cursor.getLong(cursor.getColumnIndex("syncCounter")));
		object.setGpsRetryCount(cursor.getInt(cursor.getColumnIndex("gpsRetryCount")));
		object.setTaskUsingInternalId(cursor.getInt(cursor.getColumnIndex("taskUsingInternalId")) == 1);
		object.setWaitingForMandatorySync(cursor.getInt(cursor.getColumnIndex("waitingForMandatorySync")) == 1);
		object.setLocationDescription(cursor.getString(cursor.getColumnIndex("locationDescription")));
		object.setDateAndTimeStart(cursor.getString(cursor.getColumnIndex("dateAndTimeStart")));
		object.setDateAndTimeFinish(cursor.getString(cursor.getColumnIndex("dateAndTimeFinish")));
		object.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
		object.setCompletedSectionsIdsList(cursor.getString(cursor.getColumnIndex("completedSectionsIdsList")));
		object.setActivityTaskDescription(cursor.getString(cursor.getColumnIndex("activityTaskDescription")));
		object.setActivityTaskAlternativeId(cursor.getString(cursor.getColumnIndex("activityTaskAlternativeId")));
		object.setCompletedItemGroupsList(cursor.getString(cursor.getColumnIndex("completedItemGroupsList")));
		object.setBackgroundExecution(cursor.getInt(cursor.getColumnIndex("backgroundExecution")) == 1);
		object.setBlockActivityTaskExecutionEdit(cursor.getInt(cursor.getColumnIndex("blockActivityTaskExecutionEdit")) == 1);
		object.setHasAudioByActivityTask(cursor.getInt(cursor.getColumnIndex("hasAudioByActivityTask")) == 1);
		object.setSelectedToBeDeleted(cursor.getInt(cursor.getColumnIndex("selectedToBeDeleted")) == 1);
		object.setCompleted(cursor.getInt(cursor.getColumnIndex("completed")) == 1);
		object.setRequestHistoricalApproval(cursor.getInt(cursor.getColumnIndex("requestHistoricalApproval")) == 1);
		return object;
	}

	/**
	 * Both conditions must hold. The activityTaskId parameter is matched against the activityId
	 * column, the column setContentValuesToCreateOrUpdate fills from getActivityId.
	 */
	public DataResult<ActivityHistorical> retrieveByTaskAndActivityTask(long taskId, long activityTaskId) {
		return retrieve(new Criteria("taskId", taskId).and("activityId", activityTaskId));
	}
}
