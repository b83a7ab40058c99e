/*
 * Builds the add menu for the task list. It collects up to two options, a new location and a new
 * task, each with an icon, a localized description and the action it launches. It then hands them
 * to the result as a SimpleOptionAdapter titled with the general.add text.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;

public class ActionAddNewLocationOrNewTask extends LinkedAction {
	private SystemParameters systemParameters;
	private FeatureToggle featureToggle;

	public ActionAddNewLocationOrNewTask(Activity activity, SystemParameters systemParameters) {
		super(activity, false);
		this.systemParameters = systemParameters;
		featureToggle = new FeatureToggleService().getFeatureToggle();
	}

	@Override
	public void doAction() {
		List<SimpleOptionModel> options = new ArrayList<SimpleOptionModel>();

		// The location option is added first, so when both options apply it appears above the task
		// option.
		if (systemParameters.canCreateLocation()) {				
			SimpleOptionModel option = new SimpleOptionModel();
			option.setResourceImageId(R.drawable.new_location);
			option.setDescription(LanguageService.getValue(getActivity(), "listTasks.action.createNewLocal"));
			option.setAction(new ActionCreationNewLocationByActivityTemplateOrNormalFlow(this.getActivity(), true));

			options.add(option);
		}

		// The task option appears when either the system parameters allow task creation or the
		// feature toggle enables task creation according to the agent.
		if (systemParameters.canCreateTask() || featureToggle.isEnableTaskCreationAccordingToTheAgent()) {				
			SimpleOptionModel option = new SimpleOptionModel();
			option.setResourceImageId(R.drawable.new_task);
			option.setDescription(LanguageService.getValue(getActivity(), "listTasks.action.includeTask"));
			option.setAction(new ActionActivityTasksAddNewTask(getActivity()));

			options.add(option);
		}

		// If neither check passes, the adapter is still built and set, with an empty list.
		SimpleOptionAdapter adapter = new SimpleOptionAdapter(getActivity(), options);
		getResult().setSimpleOptionAdapter(adapter, LanguageService.getValue(getActivity(), "general.add"), true);
	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void undoAction() {

	}
}
