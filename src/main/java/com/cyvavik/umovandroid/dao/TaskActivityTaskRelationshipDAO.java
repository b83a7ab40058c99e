/*
 * Reads and writes task-to-activity-task relationship rows through the generic DAO base class,
 * with each row identified by its taskId and activityTaskId pair. The base class calls the
 * overridden hooks to build column values for writes, rebuild objects from cursor rows, match a
 * stored row to an object, and sort results. The public methods build either Criteria objects or
 * raw SQL strings to look up rows, change the executed and finalized flags, move rows to another
 * task, and count rows. The flags are written as booleans and read back as true only when the
 * column holds 1.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;

public class TaskActivityTaskRelationshipDAO extends DAO<TaskActivityTaskRelationship> {

	public TaskActivityTaskRelationshipDAO(Context context) {
		// The base class gets the table name in upper case, while the raw SQL below writes it in
		// mixed case; SQLite treats table names case-insensitively, so both refer to the same
		// table.
		super("TASKACTIVITYTASKRELATIONSHIP", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(TaskActivityTaskRelationship object, ContentValues initialValues) {
		// Both key columns are written with the flags, so an update from this object also rewrites
		// taskId and activityTaskId.
		initialValues.put("taskId", object.getTaskId());
		initialValues.put("activityTaskId", object.getActivityTaskId());
		initialValues.put("executed", object.isExecuted());
		initialValues.put("finalized", object.isFinalized());
		initialValues.put("mandatoryActivityTaskOnTaskRelationship", object.isMandatoryActivityTaskOnTaskRelationship());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Results are sorted by task first, then by activity task within each task.
		return new String[] { "taskId", "activityTaskId" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(TaskActivityTaskRelationship object) {
		// Matches a stored row only when both ids are equal, so one task can hold many rows that
		// differ only by activityTaskId.
		return new Criteria("taskId", object.getTaskId()).and(new Criteria("activityTaskId", object.getActivityTaskId()));
	}

	@Override
	protected TaskActivityTaskRelationship readFromCursor(Cursor cursor) {
		TaskActivityTaskRelationship taskActivityTaskRelationship = new TaskActivityTaskRelationship();
		taskActivityTaskRelationship.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
		taskActivityTaskRelationship.setActivityTaskId(cursor.getLong(cursor.getColumnIndex("activityTaskId")));
		// Only a stored value of exactly 1 reads as true; 0 or any other integer reads as false.
		taskActivityTaskRelationship.setExecuted(cursor.getInt(cursor.getColumnIndex("executed")) == 1);
		taskActivityTaskRelationship.setFinalized(cursor.getInt(cursor.getColumnIndex("finalized")) == 1);
		taskActivityTaskRelationship.setMandatoryActivityTaskOnTaskRelationship(cursor.getInt(cursor.getColumnIndex("mandatoryActivityTaskOnTaskRelationship")) == 1);
		return taskActivityTaskRelationship;
	}

	public DataResult<TaskActivityTaskRelationship> retrieveByTaskIdAndActivityId(long taskId, long activityTaskId) {
		return retrieve(new Criteria("taskId", taskId).and("activityTaskId", activityTaskId));
	}
	
	public DataResult<TaskActivityTaskRelationship> deleteByTaskId(long taskId) {
		return delete(new Criteria("taskId", taskId));
	}

	public DataResult<TaskActivityTaskRelationship> retrieveByTaskId(long taskId) {
		return retrieve(new Criteria("taskId", taskId));
	}

	public DataResult<TaskActivityTaskRelationship> retrieveNonFinalizedByTaskId(long taskId) {
		// The '<>' operator means any finalized value other than 1 counts as not finalized.
		return retrieve(new Criteria("taskId", taskId).and("finalized", "<>", 1));
	}

	public DataResult<TaskActivityTaskRelationship> retrieveExecutedByTaskId(long taskId) {
		return retrieve(new Criteria("taskId", taskId).and("executed", true));
	}
	
	public DataResult<TaskActivityTaskRelationship> updateToExecuted(long taskId, long activityTaskId) {
		ContentValues contentValues = new ContentValues();
		// Only the executed column is set, so finalized and the mandatory flag keep their stored
		// values.
		contentValues.put("executed", true);
		return update(contentValues, new Criteria("taskId", taskId).and(new Criteria("activityTaskId", activityTaskId)));
	}
	
	public DataResult<TaskActivityTaskRelationship> updateToExecutedAndFinalized(long taskId, long activityTaskId) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("executed", true);
		contentValues.put("finalized", true);
		return update(contentValues, new Criteria("taskId", taskId).and(new Criteria("activityTaskId", activityTaskId)));
	}	

	public DataResult<TaskActivityTaskRelationship> updateToNotExecuted(long taskId, long activityTaskId) {
		ContentValues contentValues = new ContentValues();
		// Clears executed but leaves finalized unchanged, so a row may stay finalized while not
		// executed.
		contentValues.put("executed", false);
		return update(contentValues, new Criteria("taskId", taskId).and(new Criteria("activityTaskId", activityTaskId)));
	}	
	
	public boolean isThereSomeNotFinalizedActivityOnTask(long taskId) {
		// A task with no relationship rows gives a count of 0, so the result is false.
		int notFinalizedActivitiesCount = getNotFinalizedActivitiesCountOnTask(taskId);
		return notFinalizedActivitiesCount > 0;
	}

	public int getNotFinalizedActivitiesCountOnTask(long taskId) {
		// count(*) always yields one row, so 'limit 1' does not change the count. For example,
		// rows with finalized values 1, 0 and 0 give 2.
		String sqlQuery = "select count(*) from TaskActivityTaskRelationship where taskId = " + taskId + " and finalized <> 1 limit 1";
		return getRecordsCountBySQL(sqlQuery);
	}
	
	public boolean isThereSomeExecutedActivity(long taskId) {
		// Any single row of the task with executed = 1 makes the result true.
		String sqlQuery = "select count(*) from TaskActivityTaskRelationship where executed = 1 and taskId = " + taskId;
		int executedActivitiesCount = getRecordsCountBySQL(sqlQuery);
		return executedActivitiesCount > 0;
	}

	public boolean taskHasSomeExecution(long taskId) {
		String sqlQuery = "select count(*) from TaskActivityTaskRelationship where executed = 1 and taskId = " + taskId;
		int executedActivitiesCount = getRecordsCountBySQL(sqlQuery);
		return executedActivitiesCount > 0;
	}	

	public DataResult<TaskActivityTaskRelationship> retrieveSomeExecutedActivityOnAnotherTask(long taskId) {
		// With one value, 'not in(...)' keeps every executed row of any other task. For example,
		// taskId 7 gives "... and taskId not in(7)".
		String sqlQuery = "select * from TaskActivityTaskRelationship where executed = 1 and taskId not in(" + taskId + ")";
		return doQueryBySQL(sqlQuery);
	}
	
	/** 
	 * Retrieves executed relationships of other tasks whose activity task has the given activity type.
	 */	
	public DataResult<TaskActivityTaskRelationship> retrieveSomeExecutedActivityOnAnotherTaskByActivityType(long taskId, long activityTypeId) {
		// The appended fragment starts with " and " and uses the TAR alias defined here. For
		// example, taskId 7 and type 3 give "... TAR.taskId <> 7 and TAR.activityTaskId IN (select
		// AT.id from ActivityTask AT where AT.activityTypeId = 3)".
		String sqlQuery = "select * from TaskActivityTaskRelationship TAR where TAR.executed = 1 and TAR.taskId <> " + taskId + addJoinWithActivityTaskVerifyExecutionSimultaneousByActivityType(activityTypeId);
		return doQueryBySQL(sqlQuery);
	}
	
	/**
	 * The fragment refers to the alias TAR and begins with " and ", so it is valid only when
	 * appended to a where clause over TaskActivityTaskRelationship aliased TAR.
	 */
	public String addJoinWithActivityTaskVerifyExecutionSimultaneousByActivityType(long activityTypeId) {
		return " and TAR.activityTaskId IN (select AT.id from ActivityTask AT where AT.activityTypeId = " + activityTypeId + ")";
	}
	
	public void changeTaskId(long oldTaskId, long newTaskId) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("taskId", newTaskId);
		// Every row of oldTaskId is moved to newTaskId, and the DataResult from update is not
		// passed back to the caller.
		update(contentValues, new Criteria("taskId", oldTaskId));
	}
	
	public void updateTaskIdAndFlagsByTaskId(long oldTaskId, long newTaskId, boolean isExecuted, boolean isFinalized) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("taskId", newTaskId);
		contentValues.put("executed", isExecuted);
		contentValues.put("finalized", isFinalized);
		// Every row of the old task gets the same executed and finalized values, whatever they
		// held before.
		update(contentValues, new Criteria("taskId", oldTaskId));
	}	

	public boolean isThereSomeRelationship(long activityTaskId, long taskId, boolean isFinalized) {
		// The boolean is written as 1 or 0 to match the stored flag. Note the parameter order,
		// with activityTaskId first: (5, 9, true) gives "taskId = 9 and activityTaskId = 5 and
		// finalized = 1".
		String sqlQuery = "select count(*) from TaskActivityTaskRelationship where taskId = " + taskId + " and activityTaskId = " + activityTaskId + " and finalized = " + (isFinalized ? 1 : 0) + " limit 1";
		int relationshipsCount = getRecordsCountBySQL(sqlQuery);
		return relationshipsCount > 0;
	}

	public int getExecutedActivitiesCountOnTask(long taskId) {
		// The count includes executed rows whether or not they are finalized.
		String sqlQuery = "select count(*) from TaskActivityTaskRelationship where taskId = " + taskId + " and executed = 1";
		return getRecordsCountBySQL(sqlQuery);
	}
	
}
