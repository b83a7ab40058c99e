/*
 * Robolectric tests of the call order in LinkedAction and ActionBehavior. A recording Step logs
 * save, do and undo calls, and for doAction also the thread it ran on. Each test drives an action,
 * answers any dialog it shows and compares the log. Work started in a new thread reports back
 * through the main looper, so tests idle the looper or poll for the latest AlertDialog before
 * checking.
 */
package com.cyvavik.umovandroid.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.type.ActionMessageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class LinkedActionTest {

	/**
	 * Each test instance builds its own started activity for every Step. steps is the log shared
	 * by all Steps and behaviours in one test.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> steps = new ArrayList<>();

	/** Records its steps; doAction runs the given work. */
	private class Step extends LinkedAction {
		private final String name;
		private final Runnable work;

		Step(String name, boolean inNewThread, Runnable work) {
			super(activity, inNewThread);
			this.name = name;
			this.work = work;
		}

		@Override
		public void doAction() {
			// Comparing loopers tells whether doAction ran on the main thread, which separates
			// inNewThread true from false.
			steps.add(name + (Looper.myLooper() == Looper.getMainLooper() ? " on UI" : " on worker"));
			work.run();
		}

		@Override
		public void undoAction() {
			steps.add("undo " + name);
		}

		@Override
		public void saveStateForRestore() {
			steps.add("save " + name);
		}
	}

	/**
	 * Polls up to 500 times, 10 ms apart, and idles the main looper each time so a posted dialog
	 * gets shown. It fails after about 5 s.
	 */
	private AlertDialog awaitDialog() throws InterruptedException {
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		return dialog;
	}

	@Test
	public void messageUndoAndNextActionRunAfterTheMessageIsDismissed() throws InterruptedException {
		final Step next = new Step("next", false, () -> { });
		final Step[] first = new Step[1];
		// The array lets the lambda reach the Step under construction. The work asks for undo and
		// a confirmation message, and the message's listener records the answer before it sets the
		// next action.
		first[0] = new Step("first", true, () -> {
			first[0].getResult().setUndo(true);
			first[0].getResult().setMessage(new ActionMessage("Title", "Go on?", ActionMessageType.CONFIRMATION, accepted -> {
				steps.add("dismissed " + accepted);
				first[0].getResult().setNextAction(next);
			}));
		});
		first[0].execute();

		AlertDialog dialog = awaitDialog();
		assertEquals("Go on?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Save comes before doAction, and undo runs as soon as doAction returns, before the
		// message is answered.
		assertEquals(Arrays.asList("save first", "first on worker", "undo first"), steps);

		// Pressing No still calls the listener, with false. After that, the next action is saved
		// and then run on the main thread, since it was built with inNewThread false.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("save first", "first on worker", "undo first", "dismissed false", "save next", "next on UI"), steps);
	}

	@Test
	public void aFailedActionIsUndoneWithAMessageOrRetried() throws InterruptedException {
		// executeOnCurrentThread runs on the test thread, which is the main looper's thread, so
		// doAction logs "on UI". The thrown exception leads to undo and a dialog showing
		// actionFailed.
		new Step("failing", false, () -> { throw new IllegalStateException("no network"); }).executeOnCurrentThread();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("save failing", "failing on UI", "undo failing"), steps);
		assertEquals(activity.getString(com.cyvavik.smartmobile.R.string.actionFailed),
				((TextView) awaitDialog().findViewById(android.R.id.message)).getText().toString());

		steps.clear();
		// When mustRetryAction returns true, a failure calls retryAction instead of undo, so no
		// undo is logged.
		new Step("retried", false, () -> { throw new IllegalStateException("no network"); }) {
			@Override
			public boolean mustRetryAction() {
				return true;
			}

			@Override
			public void retryAction() {
				steps.add("retry");
			}
		}.executeOnCurrentThread();
		assertEquals(Arrays.asList("save retried", "retried on UI", "retry"), steps);
	}

	@Test
	public void anActionWaitsUntilTheAgentIsBackFromDowntime() throws InterruptedException {
		// The agent is saved as loaded, which is not active to work. DowntimeConstraint therefore
		// stops the action before saveStateForRestore and doAction, and shows agentInDowntime
		// instead.
		Agent agent = new AgentService(activity).getCurrentAgent();
		new AgentService(activity).update(agent);
		Step blocked = new Step("blocked", false, () -> { });
		blocked.addConstraint(new DowntimeConstraint(activity));
		blocked.executeOnCurrentThread();
		assertEquals(activity.getString(com.cyvavik.smartmobile.R.string.agentInDowntime),
				((TextView) awaitDialog().findViewById(android.R.id.message)).getText().toString());
		assertEquals(Arrays.asList(), steps);

		// Once the agent is active to work, the constraint passes and the action runs as usual.
		agent.setActiveToWork(true);
		new AgentService(activity).update(agent);
		Step allowed = new Step("allowed", false, () -> { });
		allowed.addConstraint(new DowntimeConstraint(activity));
		allowed.executeOnCurrentThread();
		assertEquals(Arrays.asList("save allowed", "allowed on UI"), steps);
	}

	@Test
	public void aBehaviourConfirmsFirstAndRollsBackWhenUndone() throws InterruptedException {
		// The behaviour backs up state, asks for confirmation and, on Yes, hands the work to a
		// proxied Step.
		ActionBehavior behaviour = new ActionBehavior(activity, false) {
			@Override
			public void run() {
				showConfirmMessage("Cancel it?", false, true);
			}

			@Override
			public void doBackupOfPreviousState() {
				steps.add("backup");
			}

			@Override
			public void doRollback() {
				steps.add("rollback");
			}

			@Override
			public void onConfirmMessageYes() {
				steps.add("confirmed");
				executeProxyAction(new Step("proxied", true, () -> { }));
			}
		};
		behaviour.execute();
		awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The proxied Step was built with inNewThread true, yet it logs "on UI". No rollback
		// follows the confirmed path, and the activity ends up finishing.
		assertEquals(Arrays.asList("backup", "confirmed", "save proxied", "proxied on UI"), steps);
		assertTrue(activity.isFinishing());

		steps.clear();
		// A behaviour whose run asks for undo gets doRollback. Backup is not logged here because
		// doBackupOfPreviousState is not overridden.
		new ActionBehavior(activity, false) {
			@Override
			public void run() {
				getResult().setUndo(true);
			}

			@Override
			public void doRollback() {
				steps.add("rollback");
			}
		}.execute();
		assertEquals(Arrays.asList("rollback"), steps);
	}

	@Test
	public void aSafeStartIsIgnoredWhileAnotherIsRunning() throws InterruptedException {
		// The latch holds slow's worker until the second tap has been tried.
		CountDownLatch release = new CountDownLatch(1);
		Step[] slow = new Step[1];
		slow[0] = new Step("slow", true, () -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			slow[0].getResult().setMessage("done");
		});
		slow[0].executeSafety();
		// While slow is running, executeSafety drops this Step entirely: it is neither saved nor
		// run.
		new Step("tap again", false, () -> { }).executeSafety();
		release.countDown();
		// The dialog for slow's "done" message shows that slow has ended. After that, a new safe
		// start runs normally.
		awaitDialog();
		new Step("later tap", false, () -> { }).executeSafety();
		assertEquals(Arrays.asList("save slow", "slow on worker", "save later tap", "later tap on UI"), steps);
	}
}
