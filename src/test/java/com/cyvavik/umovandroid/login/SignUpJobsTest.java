/*
 * Robolectric tests that drive the sign-up screen, reopened before each test with the workspace
 * "demo" typed in, through its save button, its register menu item, its Facebook button and the
 * action objects behind them. Each test waits for a shown message or a started activity using the
 * LoginTesting helpers. It then checks two things: the users held by the shared AuthClient, and
 * the agent stored through AgentService. The successful cases all end at ActivityTasksNew with a
 * logged-in agent whose login is the user login followed by ".demo".
 */
package com.cyvavik.umovandroid.login;

import static com.cyvavik.umovandroid.login.LoginTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionActivitySignUpRegister;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithFacebookSession;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.view.ActivitySignUp;
import com.cyvavik.umovandroid.view.ActivitySignUpWithFacebook;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.facebook.Session;
import com.facebook.SessionState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.AgentApiHandler;
import backend.BackendServer;
import backend.SyncBackend;
import me.umov.auth.client.AuthClient;

/** The sign-up form, Facebook login, and finishing the sign-up after Facebook. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobsTest {

	private ActivitySignUp signUp;
	/**
	 * The same singleton serves two roles: it looks up the users the screen creates, and it
	 * creates or binds users directly when a test needs them to exist first.
	 */
	private final AuthClient auth = AuthClient.getInstance();

	@Before
	public void openSignUp() {
		// setup() runs the activity through its lifecycle until it is resumed and visible, so its
		// views and menu exist before typing.
		signUp = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
		prepare(signUp);
		// Every auth lookup and every expected login below relies on this workspace, for example
		// "ana" becoming "ana.demo".
		type(signUp, R.id.activity_signup_workspace, "demo");
	}

	/**
	 * Waits for the next started activity and fails unless it is the task list and an agent is
	 * logged in, then reads the stored agent through a new AgentService. Call it only after an
	 * action that is expected to succeed.
	 */
	private Agent awaitTaskListAndAgent() {
		assertEquals(ActivityTasksNew.class.getName(), awaitStarted(signUp).getComponent().getClassName());
		assertTrue(AgentService.isAgentLogged());
		return new AgentService(signUp).getCurrentAgent();
	}

	/** The form filled in with password pw1 and the e-mail login@example.com. */
	private void fillForm(String name, String login, String passwordConfirmation) {
		type(signUp, R.id.activity_signup_username, name);
		type(signUp, R.id.activity_signup_login, login);
		type(signUp, R.id.activity_signup_password, "pw1");
		type(signUp, R.id.activity_signup_password_confirmation, passwordConfirmation);
		type(signUp, R.id.activity_signup_email, login + "@example.com");
	}

	@Test
	public void signUpFormRegistersTheUserLogsInAndOpensTheTaskList() {
		// The confirmation "pw2" differs from the password "pw1", so validation must stop the
		// save.
		fillForm("Ana Lima", "ana", "pw2");
		// A null view is enough here. The expected outcome is the mismatch message, with no user
		// created in the auth service.
		signUp.onSaveButton(null);
		assertEquals(signUp.getString(R.string.signUpPasswordConfirmationError), awaitMessage());
		assertNull(auth.getUser("demo", "ana"));

		type(signUp, R.id.activity_signup_password_confirmation, "pw1");
		// The second attempt goes through the register menu item rather than the save button, so
		// both entry points are covered.
		shadowOf(signUp).clickMenuItem(R.id.menu_activity_signup_register);
		Agent agent = awaitTaskListAndAgent();
		assertEquals("ana@example.com", auth.getUser("demo", "ana").email);
		assertEquals("ana.demo", agent.getLogin());
		assertEquals("pw1", agent.getPassword());
		assertEquals(LoginType.USER_WORKSPACE_PASSWORD, agent.getLoginType());
	}

	@Test
	public void aLoginTheSyncServerRefusesLeavesThePreviousAgentAndOpensNoTaskList() {
		// Queues an AGENT record whose twelfth tab-separated field is "bob". With it in place, the
		// sync answers "Invalid login" for the "rita" sign-up, as the next lines expect.
		SyncBackend.addRecord("AGENT", "\t".repeat(11) + "bob");
		fillForm("Rita Dias", "rita", "pw1");
		signUp.onSaveButton(null);
		assertEquals("Invalid login", awaitMessage());
		// Polls, because the sync runs asynchronously; the stored agent must end up with no login.
		await(() -> new AgentService(signUp).getCurrentAgent().getLogin() == null);
		assertNull(shadowOf(signUp).getNextStartedActivity());
	}

	@Test
	public void anSshampooSignUpSendsTheProfessionalToTheBusinessApiAndItsDefaultRoute() {
		SystemParametersService service = new SystemParametersService(signUp);
		SystemParameters parameters = service.getSystemParameters();
		// Points the business API at the local BackendServer so that AgentApiHandler receives the
		// professional's registration.
		parameters.setUrlBusiness(BackendServer.start().getBaseUrl() + "business");
		service.update(parameters);
		Bundle form = new Bundle();
		for (String[] field : new String[][] { { "WORKSPACE", "demo" }, { "USERNAME", "Rui" }, { "LOGIN", "rui" }, { "PASSWORD", "pw" },
				{ "PASSWORD_CONFIRMATION", "pw" }, { "EMAIL", "rui@example.com" }, { "SSHAMPOO_USER_TYPE", "0" } }) {
			// Each form key gets the "BUNDLE_" prefix, for example "BUNDLE_WORKSPACE" set to
			// "demo".
			form.putString("BUNDLE_" + field[0], field[1]);
		}
		form.putBoolean("BUNDLE_IS_SSHAMPOO_COMPILATION", true);
		// Runs the register action directly with the built bundle, bypassing the form fields.
		new ActionActivitySignUpRegister(signUp, form).execute();
		assertEquals("rui.demo", awaitTaskListAndAgent().getLogin());
		// The user type travels as sent, "0", and AgentApiHandler stores it keyed by e-mail.
		assertEquals("0", AgentApiHandler.agents.get("rui@example.com").get("userType").getAsString());
		assertTrue(AgentApiHandler.route.contains("rui@example.com"));
	}

	@Test
	public void facebookLoginOfALinkedUserLogsIn() throws Exception {
		JSONObject account = facebookAccount("Bia", "bia@example.com");
		// Creates a guest in "demo", opens a Facebook session for the account, and binds that
		// session's token to the guest, so the later Facebook login finds an existing linked user.
		auth.bindFacebook(auth.signUpGuest("demo").getConversationToken(), openFacebookSession(signUp, account).getAccessToken());
		signUp.signUpWithFacebook(null);
		Agent agent = awaitTaskListAndAgent();
		// The guest's generated login begins with "guest" and, like every login here, ends with
		// the workspace suffix.
		assertTrue(agent.getLogin().startsWith("guest") && agent.getLogin().endsWith(".demo"));
		assertTrue(agent.isLinkedWithFacebook());
		assertEquals(LoginType.FACEBOOK, agent.getLoginType());
	}

	@Test
	public void facebookLoginOfAnUnknownUserOpensTheSignUpWithNameAndEmail() throws Exception {
		// The session is signed in but never bound to a user, so the service has no one to log in
		// and the screen must offer sign-up instead.
		Session.signInAs(facebookAccount("Caio Reis", "caio@example.com"));
		signUp.signUpWithFacebook(null);
		Intent intent = awaitStarted(signUp);
		assertEquals(ActivitySignUpWithFacebook.class.getName(), intent.getComponent().getClassName());
		assertEquals("Caio Reis", intent.getStringExtra(ActivitySignUpWithFacebook.EXTRA_FACEBOOK_NAME));
		assertEquals("caio@example.com", intent.getStringExtra(ActivitySignUpWithFacebook.EXTRA_FACEBOOK_EMAIL));
		assertEquals("Porto Alegre", intent.getStringExtra(ActivitySignUpWithFacebook.EXTRA_FACEBOOK_CITY));
	}

	@Test
	public void facebookLoginIntoAWorkspaceTheServiceDoesNotHoldIsDenied() throws Exception {
		Session.signInAs(facebookAccount("Dan", "dan@example.com"));
		// Replaces "demo" with a workspace the auth service holds nothing for.
		type(signUp, R.id.activity_signup_workspace, "nowhere");
		signUp.signUpWithFacebook(null);
		assertEquals(signUp.getString(R.string.userCreationDenied), awaitMessage());
		assertNull(new AgentService(signUp).getCurrentAgent().getLogin());
	}

	@Test
	public void aFacebookLoginWhoseCallFailsTellsAndGoesBackToTheLogin() {
		// A session whose token getter throws, so the Facebook login call fails partway through.
		Session broken = new Session(signUp) {
			@Override
			public String getAccessToken() {
				throw new IllegalStateException("no connection");
			}
		};
		new ActionDoLoginWithFacebookSession(signUp, "demo", broken, SessionState.OPENED, false).execute();
		assertEquals(signUp.getString(R.string.userCreationDenied), awaitMessage());
		// After the failure the sign-up screen is started again and no agent is stored.
		assertEquals(ActivitySignUp.class.getName(), awaitStarted(signUp).getComponent().getClassName());
		assertNull(new AgentService(signUp).getCurrentAgent().getLogin());
	}

	@Test
	public void signUpAfterFacebookNeedsTheNameThenCreatesTheLinkedUserAndLogsIn() throws Exception {
		Session session = openFacebookSession(signUp, facebookAccount("Eva Melo", "eva@example.com"));
		// The intent carries no name extra, so the name field starts empty; the city extra is
		// "Canoas", which is later checked on the created user.
		Intent intent = new Intent(signUp, ActivitySignUpWithFacebook.class)
				.putExtra(ActivitySignUpWithFacebook.EXTRA_WORKSPACE, "demo")
				.putExtra(ActivitySignUpWithFacebook.EXTRA_FACEBOOK_TOKEN, session.getAccessToken())
				.putExtra(ActivitySignUpWithFacebook.EXTRA_FACEBOOK_EMAIL, "eva@example.com")
				.putExtra(ActivitySignUpWithFacebook.EXTRA_FACEBOOK_CITY, "Canoas");
		ActivitySignUpWithFacebook screen = Robolectric.buildActivity(ActivitySignUpWithFacebook.class, intent).setup().get();
		type(screen, R.id.password, "pw9");
		type(screen, R.id.passwordConfirmation, "pw9");
		type(screen, R.id.state, "RS");
		shadowOf(screen).clickMenuItem(R.id.menu_ok);
		// Every field except the name is filled, so OK shows the mandatory-fields message and
		// creates no user.
		assertEquals(screen.getString(R.string.signUpWithFacebookFillMandatoryFieldsMessage), awaitMessage());
		assertNull(auth.getUser("demo", "eva@example.com"));

		type(screen, R.id.name, "Eva Melo");
		shadowOf(screen).clickMenuItem(R.id.menu_ok);
		assertEquals(ActivityTasksNew.class.getName(), awaitStarted(screen).getComponent().getClassName());
		assertEquals("Canoas", auth.getUser("demo", "eva@example.com").city);
		Agent agent = new AgentService(screen).getCurrentAgent();
		assertEquals("eva@example.com.demo", agent.getLogin());
		assertNotNull(agent.getToken());
	}
}
