/*
 * Is the base of every action. execute picks a thread, and perform checks the constraints, saves
 * state, runs doAction and undoes when the result asks. It then posts handleResult to the UI
 * thread, which acts on what the result holds and chains the next action. A static flag shared by
 * all instances keeps executeSafety from starting two guarded actions at once.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.type.ActionMessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * A step the user starts. doAction runs (by default on a new thread) and fills the result; the
 * result is then handled on the UI thread: the intent is started, the message or the option list
 * shown, and the next action run, after the message is dismissed when there is one. An action
 * whose constraint is not met does not run; the constraint's message is shown instead.
 */
public abstract class LinkedAction {

	/**
	 * Shared by every subclass and guarded by the class lock; it is set in executeSafety and
	 * cleared in perform's finally, before the result is handled.
	 */
	private static boolean safetyActionRunning;

	private Activity activity;
	private boolean executeInNewThread;
	/**
	 * Marks this instance as the holder of safetyActionRunning, so only that instance clears the
	 * flag.
	 */
	private boolean startedSafely;
	/**
	 * Filled by doAction and by the constraint check, and read by handleResult; it is never reset,
	 * so an instance run twice keeps what its first run left.
	 */
	private ActionResult result = new ActionResult();
	private List<DowntimeConstraint> constraints = new ArrayList<DowntimeConstraint>();

	public LinkedAction(Activity activity) {
		this(activity, true);
	}

	/**
	 * executeInNewThread false makes execute() run the action on the calling thread.
	 */
	public LinkedAction(Activity activity, boolean executeInNewThread) {
		this.activity = activity;
		this.executeInNewThread = executeInNewThread;
	}

	public abstract void doAction();

	public abstract void undoAction();

	public abstract void saveStateForRestore();

	/**
	 * When true, a failure of doAction calls retryAction instead of undoing the action.
	 */
	public boolean mustRetryAction() {
		return false;
	}

	public void retryAction() {
	}

	public Activity getActivity() {
		return activity;
	}

	public ActionResult getResult() {
		return result;
	}

	public void addConstraint(DowntimeConstraint constraint) {
		constraints.add(constraint);
	}

	public void execute() {
		execute(executeInNewThread);
	}

	public void execute(boolean inNewThread) {
		if (inNewThread) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					perform();
				}
			}).start();
		} else {
			perform();
		}
	}

	public void executeOnCurrentThread() {
		execute(false);
	}

	/**
	 * As execute(), but ignored while another action started this way is still running, so a
	 * repeated tap or timer does not start the same work twice.
	 */
	public void executeSafety() {
		// Test and set happen under one lock, so two threads calling at once cannot both pass.
		synchronized (LinkedAction.class) {
			if (safetyActionRunning) {
				return;
			}
			safetyActionRunning = true;
		}
		startedSafely = true;
		execute();
	}

	private void perform() {
		try {
			if (constraintsSatisfied()) {
				try {
					// saveStateForRestore runs before doAction, so undoAction has state to restore
					// if doAction fails.
					saveStateForRestore();
					doAction();
				} catch (RuntimeException e) {
					Log.e("uMov", getClass().getSimpleName(), e);
					// With retry, retryAction takes the place of the failure message and the undo,
					// so a failed doAction shows nothing unless retryAction fills the result.
					if (mustRetryAction()) {
						retryAction();
					} else {
						result.setUndo(true);
						result.setMessage(activity.getString(R.string.actionFailed));
					}
				}
				// The undo flag can come from the catch above or from doAction itself, as the
				// login actions set it on a refused login.
				if (result.isUndo()) {
					undoAction();
				}
			}
		} finally {
			// Clearing in finally keeps the flag from staying set if a constraint or undoAction
			// throws. It is cleared before handleResult runs, so a next action may itself start
			// with executeSafety.
			if (startedSafely) {
				synchronized (LinkedAction.class) {
					safetyActionRunning = false;
				}
			}
		}
		// Reached also when a constraint failed, so its message is still shown.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				handleResult();
			}
		});
	}

	private boolean constraintsSatisfied() {
		// Checks stop at the first unmet constraint: its message becomes the result's message, and
		// later constraints are not asked.
		for (DowntimeConstraint constraint : constraints) {
			if (!constraint.isSatisfied()) {
				result.setMessage(constraint.getMessage());
				return false;
			}
		}
		return true;
	}

	private void handleResult() {
		// The intent, the option dialog and the message are all handled in one pass, so a result
		// may start a screen and show a message together.
		if (result.getIntent() != null) {
			activity.startActivity(result.getIntent());
		}
		if (result.getSimpleOptionAdapter() != null) {
			new AlertDialog.Builder(activity).setTitle(result.getSimpleOptionTitle()).setCancelable(result.isSimpleOptionCancelable())
					.setAdapter(result.getSimpleOptionAdapter(), result.getSimpleOptionAdapter()).show();
		}
		ActionMessage message = result.getMessage();
		// With no message the next action runs at once; otherwise it waits until the message is
		// dismissed.
		if (message == null) {
			runNextAction();
			return;
		}
		MaterialDesignShowMessageService messageService = MaterialDesignShowMessageService.getInstance(activity);
		// A confirmation reports accepted for its positive button and not accepted for the other;
		// a simple message always reports accepted.
		if (message.getType() == ActionMessageType.CONFIRMATION) {
			messageService.showConfirmationMessage(message.getTitle(), message.getMessage(), null, null,
					onMessageDismissed(message, true), onMessageDismissed(message, false));
		} else {
			messageService.showSimpleMessage(message.getTitle(), message.getMessage(), null, false, onMessageDismissed(message, true));
		}
	}

	private Runnable onMessageDismissed(final ActionMessage message, final boolean accepted) {
		return new Runnable() {
			@Override
			public void run() {
				if (message.getCallback() != null) {
					message.getCallback().onMessageDismissed(accepted);
				}
				runNextAction();
			}
		};
	}

	private void runNextAction() {
		LinkedAction nextAction = result.getNextAction();
		// Clearing the next action before executing it means a second dismissal of the same result
		// starts nothing.
		result.setNextAction(null);
		if (nextAction != null) {
			nextAction.execute();
		}
	}
}
