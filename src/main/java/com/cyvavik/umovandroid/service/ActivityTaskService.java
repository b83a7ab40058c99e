/*
 * Works on activity tasks and the rows that hang off them: it deletes their sections and fields,
 * and it ends an activity on a task by cancelling or finalizing it. Cancel and finalize each wrap
 * their steps in a transaction begun through DataBaseManager. Those steps touch historicals, field
 * historicals, the task-to-activity relationships and the saved execution state, and they go
 * through other services built on the same context. Commit is reached only when every step returns
 * without an exception.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.dao.ActivityTaskDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;

import java.util.Date;

public class ActivityTaskService extends CrudService<ActivityTask> {

	public ActivityTaskService(Context context) {
		super(new ActivityTaskDAO(context));
	}

	/**
	 * Removes the sections and fields of the activity task, which arrive again with it on a sync.
	 */
	public void deleteChildren(ActivityTask activityTask) {
		SQLiteDatabase database = DataBaseManager.getInstance(getContext()).getSqLiteDatabase();
		String[] args = new String[] { String.valueOf(activityTask.getId()) };
		// Fields go first because they are found through a subquery on SECTION. If the sections
		// were deleted first, the subquery would match nothing and the fields would stay behind.
		database.delete("FIELD", "sectionId in (select id from SECTION where activityTaskId = ?)", args);
		database.delete("SECTION", "activityTaskId = ?", args);
	}

	/**
	 * Throws away what was collected for the activity task on the task: its historical with the
	 * answers, and the mark that it was executed. With clearExecutionState nothing is left to
	 * restore either.
	 */
	public void cancelActivity(ActivityHistorical activityHistorical, ActivityTask activityTask, Task task, boolean clearExecutionState) {
		DataBaseManager dataBaseManager = DataBaseManager.getInstance(getContext());
		// An exception anywhere before commitDatabaseTransaction skips the commit, and the finally
		// block still ends the transaction.
		dataBaseManager.beginDatabaseTransaction();
		try {
			// A null historical means no answers were collected, so only the relationship and,
			// optionally, the execution state are reset.
			if (activityHistorical != null) {
				// Field answers are removed by the historical's id before the historical itself is
				// deleted.
				dataBaseManager.getSqLiteDatabase().delete("FIELDHISTORICAL", "activityHistoricalId = ?", new String[] { String.valueOf(activityHistorical.getId()) });
				new ActivityHistoricalService(getContext()).delete(activityHistorical);
			}
			new TaskActivityTaskRelationshipService(getContext()).updateToNotExecuted(task.getId(), activityTask.getId());
			if (clearExecutionState) {
				new ExecutionStateService(getContext()).saveExecutionState(null);
			}
			dataBaseManager.commitDatabaseTransaction();
		} finally {
			dataBaseManager.endDataBaseTransaction();
		}
		// This runs outside the transaction and only when it did not throw. It clears the
		// in-memory current historical after the database changes.
		TaskExecutionManager.getInstance().setCurrentActivityHistorical(null);
	}

	/**
	 * Closes the historical as completed now, queues it with its answers for the next sync and
	 * marks the activity task executed and finalized on the task. Once no activity of the task is
	 * left to finalize, the task is finished: none of its activities stays executed.
	 */
	public void finalizeActivity(ActivityHistorical activityHistorical, ActivityTask activityTask, Task task) {
		DataBaseManager dataBaseManager = DataBaseManager.getInstance(getContext());
		dataBaseManager.beginDatabaseTransaction();
		try {
			// The finish time is the moment of finalizing, in DateFormatter's internal string
			// format. The historical must be non-null here, unlike in cancelActivity.
			activityHistorical.setDateAndTimeFinish(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
			activityHistorical.setCompleted(true);
			new ActivityHistoricalService(getContext()).update(activityHistorical);
			Object[] historicalId = new Object[] { activityHistorical.getId() };
			// Rows are copied with select *, so each ready-to-be-sent table must have the same
			// columns in the same order as its source. The update above must run first so the copy
			// carries the finish time and the completed flag.
			dataBaseManager.getSqLiteDatabase().execSQL("insert into ACTIVITYHISTORICALREADYTOBESENT select * from ACTIVITYHISTORICAL where id = ?", historicalId);
			// All field answers of this historical are copied the same way, matched by its id.
			dataBaseManager.getSqLiteDatabase().execSQL("insert into FIELDHISTORICALREADYTOBESENT select * from FIELDHISTORICAL where activityHistoricalId = ?", historicalId);
			TaskActivityTaskRelationshipService relationshipService = new TaskActivityTaskRelationshipService(getContext());
			// This activity is marked before the check below, so it already counts as finalized
			// when the task is tested.
			relationshipService.updateToExecutedAndFinalized(task.getId(), activityTask.getId());
			// Example: a task has activities A and B, and B was finalized earlier. Finalizing A
			// leaves none unfinalized, so executed is cleared on both A and B.
			if (!relationshipService.isThereSomeNotFinalizedActivityOnTask(task)) {
				for (TaskActivityTaskRelationship relationship : relationshipService.retrieveByTaskId(task.getId()).getQueryResult()) {
					relationshipService.updateToNotExecuted(task.getId(), relationship.getActivityTaskId());
				}
			}
			// Unlike in cancelActivity, the execution state is always cleared here, and the
			// in-memory current historical is left as it is.
			new ExecutionStateService(getContext()).saveExecutionState(null);
			dataBaseManager.commitDatabaseTransaction();
		} finally {
			dataBaseManager.endDataBaseTransaction();
		}
	}
}
