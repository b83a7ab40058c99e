/*
 * Asks the user to confirm leaving the web scheduling creation screen by posting a confirmation
 * ActionMessage with this action as its callback.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionBackFromWebCreateScheduling extends LinkedAction implements ActionMessage.ActionMessageCallback {

	public ActionBackFromWebCreateScheduling(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setMessage(
				new ActionMessage(null, getActivity().getResources().getString(R.string.exitFromWebCreateScheduling),
						ActionMessageType.CONFIRMATION, this));
	}

	@Override
	public void undoAction() {

	}

	@Override
	public void saveStateForRestore() {

	}

	@Override
	public void onMessageDismissed(boolean accept) {
		// Only on acceptance does it return to the sections through SectionService; declining
		// leaves the user on the current screen.
		if (accept) {
			SectionService sectionService = new SectionService(getActivity());
			sectionService.gotSectionsAndConferenceOnStructuralFunctionErrorOrBack(getActivity());
		}
	}

}
