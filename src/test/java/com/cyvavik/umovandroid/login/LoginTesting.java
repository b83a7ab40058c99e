/*
 * Shared helpers for the login tests: starting the backend and clearing the agent, polling for
 * results of work done on the actions' threads, reading and dismissing the dialog shown to the
 * user, and creating Facebook accounts and stored agents. The await loop drives the main looper,
 * so callbacks posted by background threads run while a test waits.
 */
package com.cyvavik.umovandroid.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.facebook.Session;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.UUID;
import java.util.function.Supplier;

import backend.BackendServer;
import backend.SyncBackend;

/** What the login tests share: the stand-ins up, waiting for the actions' threads, reading what they showed. */
public class LoginTesting {

	/** The stand-ins up, the sync server's port set, no agent stored (the database outlives a test). */
	public static void prepare(Activity context) {
		// The agent table is cleared first because the database outlives a test.
		new AgentService(context).deleteAll();
		BackendServer server = BackendServer.start();
		// Clears the sync backend's records from earlier tests.
		SyncBackend.clear();
		SystemParametersService service = new SystemParametersService(context);
		SystemParameters parameters = service.getSystemParameters();
		// Points the app's sync port at the server that was just started, so the login actions
		// reach it.
		parameters.setPort1(server.getPort());
		service.update(parameters);
	}

	/**
	 * Polls up to 1000 times with 10 ms sleeps, about 10 seconds, idling the main looper before
	 * each check. Null and Boolean.FALSE both mean not ready, so a boolean condition can be
	 * awaited directly. If nothing arrives, the test fails.
	 */
	public static <T> T await(Supplier<T> value) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = value.get();
			if (result != null && !Boolean.FALSE.equals(result)) {
				return result;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("nothing came");
		return null;
	}

	/** The message the user is shown, then dismissed with its first button. */
	public static String awaitMessage() {
		// Progress dialogs are skipped, so the wait continues until a dialog with a real message
		// appears.
		AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog ? null
				: ShadowAlertDialog.getLatestAlertDialog());
		String message = shadowOf(dialog).getMessage().toString();
		// The reset comes before the click, so the next awaitMessage cannot find this same dialog
		// again.
		ShadowAlertDialog.reset();
		// Pressing the positive button runs the dialog's handler, which some flows need before
		// they continue.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return message;
	}

	public static Intent awaitStarted(Activity activity) {
		// Each started activity is taken from the shadow's queue, so two calls wait for two
		// separate starts.
		return await(() -> shadowOf(activity).getNextStartedActivity());
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A Facebook account with a new id, as the Graph "me" gives it. */
	public static JSONObject facebookAccount(String name, String email) throws Exception {
		// A random id gives every call a distinct account, so links made by one test are not
		// confused with another's.
		return new JSONObject().put("id", UUID.randomUUID().toString()).put("name", name).put("email", email)
				.put("location", new JSONObject().put("name", "Porto Alegre"));
	}

	/** An access token of the Facebook stand-in for the account. */
	public static Session openFacebookSession(Activity activity, JSONObject account) {
		// Signs in as the account before opening the session, so the opened session belongs to
		// that account.
		Session.signInAs(account);
		return Session.openActiveSession(activity, true, null);
	}

	/**
	 * Updates the current agent row in place with login, password, token and active flag, asserts
	 * the login was saved, and returns a fresh read of the stored agent.
	 */
	public static Agent storeAgent(Activity activity, String fullLogin, String password, String token) {
		AgentService agentService = new AgentService(activity);
		Agent agent = agentService.getCurrentAgent();
		agent.setLogin(fullLogin, password);
		agent.setToken(token);
		agent.setActiveToWork(true);
		agentService.update(agent);
		assertNotNull(agentService.getCurrentAgent().getLogin());
		return agentService.getCurrentAgent();
	}
}
