/*
 * Reads tasks through the generic CRUD service bound to TaskDAO. It looks up single tasks by id,
 * turns the tasks that have a location into route planner schedules, and hands the search by
 * description or location alternative id to the DAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskDAO;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's tasks.
 */
public class TaskService extends CrudService<Task> {

	public TaskService(Context context) {
		super(new TaskDAO(context));
	}

	/**
	 * The task with the id, its location referenced by its locationId; null when there is none.
	 */
	public Task retrieveTaskWithLocal(long id) {
		return retrieveById(id);
	}

	/**
	 * The tasks held on the device that have a location, for the route planner; the routing
	 * options of the system parameters are applied by the planner itself.
	 */
	public List<WebRouterSchedule> getWebRouterSchedules(SystemParameters systemParameters) {
		List<WebRouterSchedule> schedules = new ArrayList<WebRouterSchedule>();
		for (Task task : retrieveAll().getQueryResult()) {
			// A locationId of 0 or less means the task has no location, so such tasks are left out
			// of the schedules.
			if (task.getLocationId() > 0) {
				schedules.add(new WebRouterSchedule(task.getId(), task.getLocationId()));
			}
		}
		return schedules;
	}

	/**
	 * The tasks found by the task search; every task when there is no value to search.
	 */
	public List<Task> retrieveTasksByDescriptionOrLocationAlternativeId(String value) {
		// Only null returns every task; an empty string still goes to the DAO search.
		return value == null ? retrieveAll().getQueryResult() : ((TaskDAO) getDAO()).retrieveByDescriptionOrLocationAlternativeId(value);
	}
}
