/*
 * Runs the automatic login and the NFC login actions end to end against the backend started by
 * LoginTesting.prepare. A successful login is recognised when the task list activity starts and
 * the current agent is read back. A refusal is recognised by the dialog message it shows.
 */
package com.cyvavik.umovandroid.login;

import static com.cyvavik.umovandroid.login.LoginTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithAutomaticAuthentication;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithNFC;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.view.ActivityTasksNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import me.umov.auth.client.AuthClient;
import me.umov.auth.client.model.SignUpRequest;

/** Automatic/visitor login and NFC login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	private Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Starts the backend, points the sync port at it and removes any stored agent, since the
		// database outlives a test.
		prepare(activity);
	}

	/**
	 * Waits until the action's thread starts the task list, asserts it is ActivityTasksNew, then
	 * returns the agent the login saved.
	 */
	private Agent awaitTaskListAndAgent() {
		assertEquals(ActivityTasksNew.class.getName(), awaitStarted(activity).getComponent().getClassName());
		return new AgentService(activity).getCurrentAgent();
	}

	@Test
	public void automaticLoginSignsUpAGuestOnlineAndLetsTheVisitorBackInOffline() {
		new ActionDoLoginWithAutomaticAuthentication(activity).execute();
		Agent agent = awaitTaskListAndAgent();
		assertEquals(LoginType.AUTOMATIC, agent.getLoginType());
		String guest = agent.getLoginAndWorkspace()[0];
		// The first online automatic login signs up a new guest user in the auth service.
		assertTrue(AuthClient.getInstance().getUser("demo", guest).guest);

		new ActionDoLoginWithAutomaticAuthentication(activity).execute();
		// The second run reuses the stored guest login rather than creating another.
		awaitTaskListAndAgent();
		assertEquals(guest, new AgentService(activity).getCurrentAgent().getLoginAndWorkspace()[0]);
	}

	@Test
	public void automaticLoginIsRefusedOfflineForAnAgentLoggedInWithItsOwnUser() {
		Agent agent = storeAgent(activity, "joao.demo", "pw", "token");
		// An agent logged in with its own user, workspace and password cannot be replaced by an
		// automatic login.
		agent.setLoginType(LoginType.USER_WORKSPACE_PASSWORD);
		new AgentService(activity).update(agent);
		new ActionDoLoginWithAutomaticAuthentication(activity).execute();
		assertEquals(activity.getString(R.string.alreadyLoggedWithValidUser), awaitMessage());
		// The refusal leaves the stored agent's login unchanged.
		assertEquals("joao.demo", new AgentService(activity).getCurrentAgent().getLogin());
	}

	private static Intent tag(String action, String... texts) {
		// Builds an intent carrying one NDEF message with one text record per string, in the order
		// given; the first string is the full login and the second the password.
		NdefRecord[] records = new NdefRecord[texts.length];
		for (int i = 0; i < texts.length; i++) {
			records[i] = NdefRecord.createTextRecord("en", texts[i]);
		}
		return new Intent(action).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { new NdefMessage(records) });
	}

	@Test
	public void nfcTagLogsInWithItsUserAndPasswordAndAnotherIntentIsIgnored() throws Exception {
		SignUpRequest request = new SignUpRequest();
		request.workspace = "demo";
		request.login = "lia";
		request.password = "pw5";
		request.name = "Lia";
		AuthClient.getInstance().signUp(request);

		// An intent whose action is ACTION_VIEW is ignored: after idling the main looper, no
		// activity was started and no dialog was shown.
		new ActionDoLoginWithNFC(activity, tag(Intent.ACTION_VIEW, "lia.demo", "pw5"), false).execute(false);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Only an NDEF_DISCOVERED intent logs in, with the user signed up just above.
		new ActionDoLoginWithNFC(activity, tag(NfcAdapter.ACTION_NDEF_DISCOVERED, "lia.demo", "pw5"), false).execute();
		Agent agent = awaitTaskListAndAgent();
		assertEquals("lia.demo", agent.getLogin());
		// The saved login type marks this as an NFC login.
		assertEquals(LoginType.USER_WORKSPACE_PASSWORD_NFC, agent.getLoginType());
	}
}
