/*
 * Exercises TaskActivityTaskRelationshipService on a freshly reset database. Links between task
 * ids and activity ids are created, queried by task, marked executed or executed and finalized,
 * counted, renamed to new task ids and moved to a recreated task. The first test is one chain in
 * which each step depends on the state left by the one before. The second inserts ACTIVITYTASK
 * rows directly so the lookup by activity type has types to match on.
 */
package com.cyvavik.umovandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataTestSupport;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.model.TaskIdChange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Relationships of a task's activities created, listed, flagged, counted and moved. */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTaskRelationshipServiceTest {
	private Context context;
	private TaskActivityTaskRelationshipService service;

	@Before
	public void setUp() throws Exception {
		// Reset before each test so every count starts from an empty table.
		DataTestSupport.reset();
		context = RuntimeEnvironment.getApplication();
		service = new TaskActivityTaskRelationshipService(context);
	}

	/**
	 * Only the id is set, which is all the id-keyed service calls here read.
	 */
	private Task task(long id) {
		Task task = new Task();
		task.setId(id);
		return task;
	}

	private ActivityTask activity(long id) {
		ActivityTask activityTask = new ActivityTask();
		activityTask.setId(id);
		return activityTask;
	}

	private void relate(long taskId, long activityTaskId) {
		TaskActivityTaskRelationship relationship = new TaskActivityTaskRelationship();
		relationship.setTaskId(taskId);
		relationship.setActivityTaskId(activityTaskId);
		// Asserting isOk here makes a failed insert fail at the step that caused it.
		assertTrue(service.createOrUpdate(relationship).isOk());
	}

	@Test
	public void relationshipsOfATask() {
		relate(10, 1);
		relate(10, 2);
		relate(20, 1);
		// Task 10 lists activities 1 and 2, in that order. The link of task 20 to activity 1 is
		// not included.
		assertEquals(Arrays.asList(1L, 2L), service.retrieveNonFinalizedActivitiesIdsRelatedToTask(task(10)));
		assertTrue(service.isActivityAvailableToExecuteOnTask(activity(2), task(10)));
		assertNull(service.retrieveByTaskAndActivity(task(10), activity(3)));

		service.updateToExecuted(10, 1);
		service.updateToExecutedAndFinalized(10, 2);
		// After one plain execution and one execution with finalization, the executed count for
		// task 10 is 2. Only activity 1 is still not finalized, so that count is 1, and activity 2
		// is no longer available.
		assertEquals(2, service.getExecutedActivitiesCountOnTask(10));
		assertTrue(service.isActivityExecutedOnTask(activity(1), task(10)));
		assertEquals(1, service.getNotFinalizedActivitiesCountOnTask(task(10)));
		assertFalse(service.isActivityAvailableToExecuteOnTask(activity(2), task(10)));
		// Seen from task 20, both executed links belong to task 10, so both count as executed on
		// another task.
		assertEquals(2, service.retrieveSomeExecutedActivityOnAnotherTask(task(20)).size());
		assertTrue(service.retrieveExecutedActivitiesIdsRelatedToTask(task(10)).containsAll(Arrays.asList(1L, 2L)));

		TaskIdChange change = new TaskIdChange();
		change.setCurrentId(10);
		change.setNewId(11);
		// Renaming task 10 to 11 keeps the executed flags: task 10 has no rows left, and task 11
		// still counts 2 executed.
		service.changeTaskIds(Arrays.asList(change));
		assertEquals(0, service.retrieveByTaskId(10).getQueryResult().size());
		assertEquals(2, service.getExecutedActivitiesCountOnTask(11));

		service.transferRelationshipsToRecreatedTask(task(11), task(12));
		// After the transfer from 11 to 12, task 12 reports no execution, and deleting its links
		// leaves no rows.
		assertFalse(service.taskHasSomeExecution(12));
		assertTrue(service.deleteByTaskId(12).isOk());
		assertEquals(0, service.retrieveByTaskId(12).getQueryResult().size());
	}

	@Test
	public void executedOnAnotherTaskOfTheSameActivityType() {
		android.database.sqlite.SQLiteDatabase db = com.cyvavik.umovandroid.db.DataBaseManager.getInstance(context).getSqLiteDatabase();
		// Activity 1 is of type 7 and activity 2 of type 8, which is what the type lookup below
		// matches on.
		db.execSQL("insert into ACTIVITYTASK (id, activityTypeId) values (1, 7), (2, 8)");
		relate(30, 1);
		relate(31, 2);
		service.updateToExecuted(30, 1);
		service.updateToExecuted(31, 2);
		Task task = task(40);
		task.setActivityTypeId(7);
		// Task 40 has type 7, so only the executed link of activity 1 (on task 30) is found.
		// Activity 2, of type 8, is left out.
		assertEquals(1, service.retrieveSomeExecutedActivityOnAnotherTaskByActivityType(task).size());
		assertEquals(1, service.retrieveSomeExecutedActivityOnAnotherTaskByActivityType(task).get(0).getActivityTaskId());
	}
}
