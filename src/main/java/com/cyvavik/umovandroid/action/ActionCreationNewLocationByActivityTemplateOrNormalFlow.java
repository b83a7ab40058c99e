/*
 * Scans all activity tasks for a template with the location-creation structural function. That
 * template is linked as mandatory to a task through TaskActivityTaskRelationshipService.
 * ActionSelectTask is then set as the next action, so the task's activities open only after the
 * link is stored.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskActivityTaskRelationshipService;

/**
 * A new location is filled in through the activity template whose structural function is the
 * creation of locations: the template is put on a task (a new local one when createTask, else
 * the current one) and the task is selected. Without such a template the agent is told so.
 */
public class ActionCreationNewLocationByActivityTemplateOrNormalFlow extends LinkedAction {

	private boolean createTask;

	public ActionCreationNewLocationByActivityTemplateOrNormalFlow(Activity activity, boolean createTask) {
		super(activity);
		this.createTask = createTask;
	}

	@Override
	public void doAction() {
		ActivityTask template = null;
		// Every activity task is visited without a break, so when several templates qualify, the
		// last one in retrieveAll order wins.
		for (ActivityTask activityTask : new ActivityTaskService(getActivity()).retrieveAll().getQueryResult()) {
			if (activityTask.isActivityTaskTemplate() && activityTask.isCreationLocationStructuralFunction()) {
				template = activityTask;
			}
		}
		// With no template the action stops before any task is created, so createTask never
		// produces a local task in that case.
		if (template == null) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "listTasks.message.noTemplateToCreateLocal"));
			return;
		}
		// When createTask is false, the current task from TaskExecutionManager is used and must be
		// non-null, because its id is read next.
		Task task = createTask ? ActionActivityTasksAddNewTask.createLocalTask(getActivity()) : TaskExecutionManager.getInstance().getCurrentTask();
		TaskActivityTaskRelationship relationship = new TaskActivityTaskRelationship();
		relationship.setTaskId(task.getId());
		relationship.setActivityTaskId(template.getId());
		relationship.setMandatoryActivityTaskOnTaskRelationship(true);
		new TaskActivityTaskRelationshipService(getActivity()).createOrUpdate(relationship);
		// Neither reload nor finishing is asked for: the task just created or taken as current is
		// selected as it is, and this screen stays below the activities screen.
		getResult().setNextAction(new ActionSelectTask(getActivity(), task, false, false));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
