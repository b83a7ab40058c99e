/*
 * Tests the profile screen against the auth client. openProfileOf signs up a demo user with
 * password "secret", stores an agent for that user with a chosen password and an optional
 * conversation token, and opens ActivityProfile. The tests then check the password-change e-mail,
 * refusal to unlink an unlinked account, and linking to Facebook with and without a stored token,
 * waiting on the link button's visibility as the sign that linking finished.
 */
package com.cyvavik.umovandroid.login;

import static com.cyvavik.umovandroid.login.LoginTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.view.ActivityProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.umov.auth.client.AuthClient;
import me.umov.auth.client.model.SignUpRequest;

/** The profile (password e-mail, link state) and linking the agent to Facebook. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	/**
	 * The same singleton the app uses, so the test can look at the users and e-mails it recorded.
	 */
	private final AuthClient auth = AuthClient.getInstance();

	/**
	 * The stored password may differ from the signed-up "secret", which lets one test fail a login
	 * that happens before linking.
	 */
	private ActivityProfile openProfileOf(String user, String password, boolean withToken) {
		// This activity is only a context for preparing data and is never set up.
		Activity context = Robolectric.buildActivity(Activity.class).get();
		prepare(context);
		SignUpRequest request = new SignUpRequest();
		request.workspace = "demo";
		request.login = user;
		request.password = "secret";
		request.name = user;
		request.email = user + "@example.com";
		String token = auth.signUp(request).getConversationToken();
		storeAgent(context, user + ".demo", password, withToken ? token : null);
		return Robolectric.buildActivity(ActivityProfile.class).setup().get();
	}

	/**
	 * The link button is visible only while the agent is not linked.
	 */
	private boolean linkShown(ActivityProfile profile) {
		return profile.findViewById(R.id.buttonLoginAuthFacebook).getVisibility() == View.VISIBLE;
	}

	@Test
	public void changePasswordMailsTheUserAndUnlinkingAnUnlinkedAccountIsRefused() {
		ActivityProfile profile = openProfileOf("gil", "secret", true);
		assertTrue(linkShown(profile));
		assertEquals(View.GONE, profile.findViewById(R.id.buttonLogoutAuthFacebook).getVisibility());

		// Unlinking when no Facebook account is linked only shows a message.
		profile.doUnbindWithFacebook(null);
		assertEquals("No Facebook account is linked to your user", awaitMessage());

		profile.findViewById(R.id.buttonChangePassword).performClick();
		assertEquals("A link to change the password was sent to gil@example.com", awaitMessage());
		// The last recorded e-mail goes to the user's sign-up address.
		assertEquals("gil@example.com", auth.getSentEmails().get(auth.getSentEmails().size() - 1));
	}

	@Test
	public void bindingWithAStoredTokenLinksTheAgentAndHidesTheLinkButton() throws Exception {
		ActivityProfile profile = openProfileOf("hugo", "secret", true);
		openFacebookSession(profile, facebookAccount("Hugo", "hugo@example.com"));
		profile.findViewById(R.id.buttonLoginAuthFacebook).performClick();
		// The link button hiding marks the end of the background linking.
		await(() -> !linkShown(profile));
		assertTrue(new AgentService(profile).getCurrentAgent().isLinkedWithFacebook());
		assertTrue(auth.getUser("demo", "hugo").facebookId != null);
	}

	@Test
	public void bindingWithoutATokenLogsInFirstAndAWrongStoredPasswordStopsIt() throws Exception {
		ActivityProfile profile = openProfileOf("ivo", "wrong", false);
		openFacebookSession(profile, facebookAccount("Ivo", "ivo@example.com"));
		// With no token, linking first logs in with the stored password "wrong", so it stops with
		// the invalid-login message and the agent stays unlinked.
		profile.doBindWithFacebook(null);
		assertEquals("Invalid user, password or workspace", awaitMessage());
		assertFalse(new AgentService(profile).getCurrentAgent().isLinkedWithFacebook());

		// Storing the correct password lets the same flow log in, gain a token and then link.
		storeAgent(profile, "ivo.demo", "secret", null);
		profile.doBindWithFacebook(null);
		await(() -> !linkShown(profile));
		assertTrue(new AgentService(profile).getCurrentAgent().getToken() != null);
	}
}
