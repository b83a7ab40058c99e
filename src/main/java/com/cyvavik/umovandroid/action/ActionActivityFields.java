/*
 * Holds the current page number and whether the screen came from the sections review. It gives
 * subclasses the steps they combine in doAction: validatePage, saveAnswers, openPage and
 * leaveFieldsScreen. Leaving a page always stops the media components first, and the activity is
 * finished on the UI thread. openPage puts the intent for the new page in the result before
 * finishing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.SectionService;

import java.util.List;

/**
 * What the fields screen's actions share: the page they act on, storing its answers, opening
 * another page in place of the screen, and where the screen goes back to.
 */
public abstract class ActionActivityFields extends LinkedAction {

	protected int page;
	/**
	 * When true, leaving goes to the sections review instead of only closing, and the flag is
	 * passed into the intent of every page opened.
	 */
	private boolean mustBackToSectionsAndConference;
	private List<TTComponent> mediaComponents;

	public ActionActivityFields(Activity activity, int page) {
		super(activity);
		this.page = page;
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

	/**
	 * The page's media components, whose players and recorders stop when the page is left.
	 */
	public void setMediaComponents(List<TTComponent> mediaComponents) {
		this.mediaComponents = mediaComponents;
	}

	protected void stopMediaComponents() {
		for (int i = 0; mediaComponents != null && i < mediaComponents.size(); i++) {
			// Only audio recorders are stopped and other media components are left as they are; a
			// null list stops nothing.
			if (mediaComponents.get(i) instanceof TTAudioRecorder) {
				((TTAudioRecorder) mediaComponents.get(i)).stopPlayer();
			}
		}
	}

	/**
	 * False, with the message and undo set, when a validation of the page blocks leaving it.
	 */
	protected boolean validatePage() {
		ExpressionsFlow flow = ExpressionsController.getInstance(getActivity()).executeAfterDismissFieldFormValidationExpressions(TaskExecutionManager.getInstance());
		// There are three outcomes. Continue gives true and no message. Block sets the message and
		// undo and gives false. Any other flow sets the message without undo and still gives true,
		// so the caller goes on while the result carries the message.
		if (flow.getFlow() != ExpressionsFlow.FLOW_CONTINUE) {
			getResult().setMessage(flow.getMessage());
			getResult().setUndo(flow.getFlow() == ExpressionsFlow.FLOW_BLOCK);
		}
		return flow.getFlow() != ExpressionsFlow.FLOW_BLOCK;
	}

	protected void saveAnswers() {
		new FieldService(getActivity()).saveCurrentComponentsAnswers(TaskExecutionManager.getInstance());
	}

	protected void openPage(int page) {
		stopMediaComponents();
		getResult().setIntent(new FieldService(getActivity()).createFieldsPageIntent(getActivity(), page, mustBackToSectionsAndConference));
		finishScreen();
	}

	/**
	 * Leaves the fields screen: to the sections review when it was opened from there.
	 */
	protected void leaveFieldsScreen() {
		stopMediaComponents();
		if (mustBackToSectionsAndConference) {
			// The sections review is opened on the UI thread, and this screen is not finished in
			// this branch.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					new SectionService(getActivity()).gotSectionsAndConferenceOnStructuralFunctionErrorOrBack(getActivity());
				}
			});
		} else {
			finishScreen();
		}
	}

	private void finishScreen() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				getActivity().finish();
			}
		});
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
