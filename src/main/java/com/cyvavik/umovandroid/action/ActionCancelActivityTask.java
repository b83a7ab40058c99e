/*
 * Works as a rollback-capable ActionBehavior. The execution state is backed up before the action
 * runs and restored on rollback. run either shows a confirmation, whose yes answer leads to
 * cancelActivity, or cancels at once. Cancellation gathers the historical record, calls
 * ActivityTaskService.cancelActivity, and then either runs ActionSelectTask as a proxy or queues
 * the post-cancel flow as the next action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.ExecutionStateService;

import java.util.List;

/**
 * Cancels the current activity task, or the one given, optionally after confirmation. It then
 * either selects a task picked in the navigation drawer or runs the post-cancel flow.
 */
public class ActionCancelActivityTask extends ActionBehavior {

	/**
	 * Snapshot taken by doBackupOfPreviousState and written back unchanged by doRollback.
	 */
	private ExecutionState backupOfPreviousExecutionState;
	private ActivityTypeService activityTypeService;
	private ActivityTask activityTask;
	private boolean showConfirmationMessage;
	/**
	 * True only with the constructor that takes an explicit ActivityTask. In that case the
	 * historical is queried from storage instead of taken from TaskExecutionManager.
	 */
	private boolean mustLoadActivityHistorical;
	private boolean isActionSelectTaskFromNavigationDrawer;
	private Task selectedTaskFromNavigationDrawer;

	public ActionCancelActivityTask(Activity activity, boolean showConfirmationMessage) {
		super(activity, true);

		// The task to cancel is captured at construction, so a later change of the current
		// activity task does not affect this action.
		activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		this.showConfirmationMessage = showConfirmationMessage;

		activityTypeService = new ActivityTypeService(this.getActivity());
	}

	/**
	 * Delegates to the two-argument constructor, so the current activity task is used and the
	 * caller decides whether to confirm.
	 */
	public ActionCancelActivityTask(Activity activity, boolean showConfirmationMessage, boolean isActionSelectTaskFromNavigationDrawer, Task selectedTaskFromNavigationDrawer) {
		this(activity, showConfirmationMessage);
		
		this.isActionSelectTaskFromNavigationDrawer = isActionSelectTaskFromNavigationDrawer;
		this.selectedTaskFromNavigationDrawer = selectedTaskFromNavigationDrawer;

		activityTypeService = new ActivityTypeService(this.getActivity());
	}

	/**
	 * This path always asks for confirmation and loads the historical from storage for the given
	 * task.
	 */
	public ActionCancelActivityTask(Activity activity, ActivityTask activityTask) {
		super(activity, true);
		this.activityTask = activityTask;
		this.showConfirmationMessage = true;
		this.mustLoadActivityHistorical = true;

		activityTypeService = new ActivityTypeService(this.getActivity());
	}

	@Override
	public void run() {
		if (showConfirmationMessage) {
			// Passes the task's isShowCodeForCancellation flag to the dialog; onConfirmMessageYes
			// continues the cancellation on acceptance.
			showConfirmMessage(getActivity().getResources().getString(R.string.confirmDelete), activityTask
					.isShowCodeForCancellation(), false);
		} else {
			cancelActivity();
		}
	}

	@Override
	public void doBackupOfPreviousState() {
		backupOfPreviousExecutionState = new ExecutionStateService(getActivity()).getExecutionState();
	}

	@Override
	public void doRollback() {
		new ExecutionStateService(getActivity()).saveExecutionState(backupOfPreviousExecutionState);
	}

	@Override
	public void onConfirmMessageYes() {
		cancelActivity();
	}

	private void cancelActivity() {
		ActivityHistorical activityHistorical = getActivityHistorical();
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		// The historical may be null when no record is found, and it is passed on as is.
		new ActivityTaskService(this.getActivity()).cancelActivity(activityHistorical, activityTask, task, true);

		// In the drawer case, ActionSelectTask runs as a proxy with the chosen task. Otherwise the
		// post-cancel flow receives the task and activity task just cancelled.
		if (isActionSelectTaskFromNavigationDrawer) {
			this.executeProxyAction(new ActionSelectTask(getActivity(), selectedTaskFromNavigationDrawer, false, false));	
		} else {
			getResult().setNextAction(new ActionFlowAfterCancelSuspendOrFinalizeActivityTask(getActivity(), task, activityTask));	
		}
	}

	private ActivityHistorical getActivityHistorical() {
		ActivityHistorical historical;
		if (mustLoadActivityHistorical) {
			ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getActivity());
			// Queries by the current task's id and this activity task's id. When several records
			// match, the first in query order is used; when none match, the result is null.
			List<ActivityHistorical> activities = activityHistoricalService.retrieveByTaskAndActivityTask(
					TaskExecutionManager.getInstance().getCurrentTask().getId(), activityTask.getId()).getQueryResult();
			if (activities.size() > 0) {
				historical = activities.get(0);
			} else {
				historical = null;
			}
		} else {
			historical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		}
		return historical;
	}
}
