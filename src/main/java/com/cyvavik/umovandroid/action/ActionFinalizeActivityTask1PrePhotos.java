/*
 * Reads the current activity historical, activity task and task from TaskExecutionManager. It
 * checks the mandatory sections against the historical's completed section ids. Only when none is
 * missing do the finalize steps run in order: finalizeActivity, then the finalize-moment
 * retroalimentations, then the working journey update. Last comes the flow that clears the
 * execution state.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.WorkingJourneyService;
import com.cyvavik.umovandroid.service.retroalimentation.RetroalimentationService;

/**
 * First step of finalizing the current activity task, before its photos: every mandatory
 * section must be completed. Then the activity is closed, its answers written back and the
 * working journey counted.
 */
public class ActionFinalizeActivityTask1PrePhotos extends LinkedAction {

	/** Execution moment of the retroalimentations that run when the activity task finalizes. */
	private static final int EXECUTION_MOMENT_FINALIZE_ACTIVITY_TASK = 1;

	public ActionFinalizeActivityTask1PrePhotos(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		ActivityTask activityTask = taskExecutionManager.getCurrentActivityTask();
		Task task = taskExecutionManager.getCurrentTask();

		// Each missing section adds a line break and its description, so missing sections A and B
		// appear as two lines under the localized message.
		StringBuilder missingSections = new StringBuilder();
		for (Section section : taskExecutionManager.getCurrentSections()) {
			if (section.isMandatory() && !activityHistorical.containsCompletedSectionId(section.getId())) {
				missingSections.append("\n").append(section.getDescription());
			}
		}
		if (missingSections.length() > 0) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.mandatorySectionsNotExecuted") + missingSections);
			// Returning here leaves the activity open and the execution state untouched; nothing
			// is finalized.
			return;
		}

		// These three steps run only after the mandatory check passes, and all use the same
		// historical and activity task read above.
		new ActivityTaskService(getActivity()).finalizeActivity(activityHistorical, activityTask, task);
		new RetroalimentationService(getActivity()).executeRetroalimentations(activityTask, activityHistorical, EXECUTION_MOMENT_FINALIZE_ACTIVITY_TASK);
		new WorkingJourneyService(getActivity()).createOrUpdateWorkingJourney(activityTask, activityHistorical);
		// The task read at the start is passed on, so it stays current while the activity task
		// state is cleared.
		getResult().setNextAction(new ActionFlowAfterCancelSuspendOrFinalizeActivityTask(getActivity(), task, activityTask));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
