/*
 * Service over task-activity relationship rows, delegating almost every call to a typed DAO. It
 * offers lookups by task and activity, status updates (executed, executed and finalized, not
 * executed), counts and existence checks. It also converts relationship lists into activity id
 * lists or sets. WorkingJourneyService relies on getExecutedActivitiesCountOnTask returning zero
 * to treat a task as finalized.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskActivityTaskRelationshipDAO;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TaskActivityTaskRelationshipService extends CrudService<TaskActivityTaskRelationship> {

	/**
	 * Same DAO instance held by CrudService, cast once so the relationship-specific queries can be
	 * called.
	 */
	private TaskActivityTaskRelationshipDAO dao;

	public TaskActivityTaskRelationshipService(Context context) {
		super(new TaskActivityTaskRelationshipDAO(context));
		this.dao = (TaskActivityTaskRelationshipDAO) getDAO();
	}

	/**
	 * Changes run one at a time in list order, so each DAO call sees the effect of the earlier
	 * ones; an empty list does nothing.
	 */
	public void changeTaskIds(List<TaskIdChange> taskIdChanges) {
		for (TaskIdChange current : taskIdChanges) {
			this.dao.changeTaskId(current.getCurrentId(), current.getNewId());
		}
	}

	/**
	 * Returns only the first matching row, or null when there is none; callers must check for
	 * null, as isActivityExecutedOnTask does.
	 */
	public TaskActivityTaskRelationship retrieveByTaskAndActivity(Task task, ActivityTask activityTask) {
		DataResult<TaskActivityTaskRelationship> result = this.dao.retrieveByTaskIdAndActivityId(task.getId(), activityTask.getId());
		if (result.getQueryResult().size() > 0) {
			return result.getQueryResult().get(0);
		} else {
			return null;
		}
	}

	public DataResult<TaskActivityTaskRelationship> retrieveByTaskId(long taskId) {
		return dao.retrieveByTaskId(taskId);
	}

	public DataResult<TaskActivityTaskRelationship> retrieveNonFinalizedByTaskId(long taskId) {
		return dao.retrieveNonFinalizedByTaskId(taskId);
	}

	public DataResult<TaskActivityTaskRelationship> updateToExecuted(long taskId, long activityId) {
		return dao.updateToExecuted(taskId, activityId);
	}

	public DataResult<TaskActivityTaskRelationship> updateToExecutedAndFinalized(long taskId, long activityId) {
		return dao.updateToExecutedAndFinalized(taskId, activityId);
	}

	public DataResult<TaskActivityTaskRelationship> updateToNotExecuted(long taskId, long activityId) {
		return dao.updateToNotExecuted(taskId, activityId);
	}

	/**
	 * Keeps the DAO's row order and any duplicate activity ids.
	 */
	public List<Long> retrieveNonFinalizedActivitiesIdsRelatedToTask(Task task) {
		return this.convertToActivitiesIdsList(retrieveNonFinalizedByTaskId(task.getId()).getQueryResult());
	}

	/**
	 * Returns a set, so an activity id that appears in several executed rows is counted once.
	 */
	public Set<Long> retrieveExecutedActivitiesIdsRelatedToTask(Task task) {
		return this.convertToActivitiesIdsSet(dao.retrieveExecutedByTaskId(task.getId()).getQueryResult());
	}

	/**
	 * Pre-sized to the row count because every row adds exactly one id.
	 */
	private List<Long> convertToActivitiesIdsList(List<TaskActivityTaskRelationship> relationships) {
		List<Long> activitiesIds = new ArrayList<Long>(relationships.size());
		for (TaskActivityTaskRelationship currentRelationShip : relationships) {
			activitiesIds.add(currentRelationShip.getActivityTaskId());
		}
		return activitiesIds;
	}

	/**
	 * Duplicates collapse, so the set can end up smaller than the initial capacity.
	 */
	private Set<Long> convertToActivitiesIdsSet(List<TaskActivityTaskRelationship> relationships) {
		Set<Long> activitiesIds = new HashSet<Long>(relationships.size());
		for (TaskActivityTaskRelationship currentRelationShip : relationships) {
			activitiesIds.add(currentRelationShip.getActivityTaskId());
		}
		return activitiesIds;
	}

	public DataResult<TaskActivityTaskRelationship> deleteByTaskId(long taskId) {
		return dao.deleteByTaskId(taskId);
	}

	public boolean isThereSomeNotFinalizedActivityOnTask(Task task) {
		return dao.isThereSomeNotFinalizedActivityOnTask(task.getId());
	}
	
	public int getNotFinalizedActivitiesCountOnTask(Task task){
		return dao.getNotFinalizedActivitiesCountOnTask(task.getId());
	}

	/**
	 * Moves all of the old task's rows to the new task id in a single DAO call, passing false for
	 * both flag arguments.
	 */
	public void transferRelationshipsToRecreatedTask(Task oldTask, Task newTask) {
		this.dao.updateTaskIdAndFlagsByTaskId(oldTask.getId(), newTask.getId(), false, false);
	}

	/**
	 * True when the DAO finds a relationship for this activity and task with the flag argument
	 * false.
	 */
	public boolean isActivityAvailableToExecuteOnTask(ActivityTask activityTask, Task task) {
		return this.dao.isThereSomeRelationship(activityTask.getId(), task.getId(), false);
	}

	/**
	 * A missing relationship is reported as not executed instead of raising an error.
	 */
	public boolean isActivityExecutedOnTask(ActivityTask activityTask, Task task) {
		TaskActivityTaskRelationship relationship = this.retrieveByTaskAndActivity(task, activityTask);
		return relationship == null ? false : relationship.isExecuted();
	}

	public boolean isThereSomeExecutedActivity(long taskId) {
		return this.dao.isThereSomeExecutedActivity(taskId);
	}

	public boolean taskHasSomeExecution(long taskId) {
		return this.dao.taskHasSomeExecution(taskId);
	}

	public List<TaskActivityTaskRelationship> retrieveSomeExecutedActivityOnAnotherTask(Task task) {
		return this.dao.retrieveSomeExecutedActivityOnAnotherTask(task.getId()).getQueryResult();
	}
	
	/**
	 * Same as the previous lookup, but narrowed by the task's activity type id.
	 */
	public List<TaskActivityTaskRelationship> retrieveSomeExecutedActivityOnAnotherTaskByActivityType(Task task) {
		return this.dao.retrieveSomeExecutedActivityOnAnotherTaskByActivityType(task.getId(), task.getActivityTypeId()).getQueryResult();
	}
	
	/**
	 * A result of zero is what WorkingJourneyService treats as a finalized task.
	 */
	public int getExecutedActivitiesCountOnTask(long taskId) {
		return this.dao.getExecutedActivitiesCountOnTask(taskId);
	}
}
