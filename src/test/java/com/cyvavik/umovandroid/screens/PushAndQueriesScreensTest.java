/*
 * Drives three screens under Robolectric and checks what the user sees. A push message becomes a
 * dialog on the task list only after an agent has a login. The queries list opens either a
 * custom-field message or the online query list. The SMS password reset goes through the auth
 * client. Dialog text is read with awaitMessage, which waits for the latest non-progress dialog
 * and then forgets it, so each assertion sees only the dialog raised by the step just before it.
 * The last two tests rely on the BackendServer, SyncBackend and AuthClient singletons keeping
 * state between the calls inside each test.
 */
package com.cyvavik.umovandroid.screens;

import static com.cyvavik.umovandroid.login.LoginTesting.await;
import static com.cyvavik.umovandroid.screens.ScreensTesting.awaitMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityPushNotificationHandler;
import com.cyvavik.umovandroid.view.ActivityQueriesListNew;
import com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.onlinequery.ActivityOnlineQueryListNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import backend.BackendServer;
import backend.SyncBackend;
import me.umov.auth.client.AuthClient;
import me.umov.auth.client.model.SignUpRequest;

@RunWith(RobolectricTestRunner.class)
public class PushAndQueriesScreensTest {

	/**
	 * Builds the push handler with the text in the "message" extra and requires that it is already
	 * finishing after setup. Whatever the handler shows must therefore be posted elsewhere before
	 * it closes.
	 */
	private void push(String message) {
		Intent intent = new Intent().putExtra("message", message);
		assertTrue(Robolectric.buildActivity(ActivityPushNotificationHandler.class, intent).setup().get().isFinishing());
	}

	private static void type(ActivityResetPasswordUsingSMS screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void pushMessageShowsOnTheTaskListOnlyWhenLoggedIn() throws Exception {
		ActivityTasksNew tasks = Robolectric.buildActivity(ActivityTasksNew.class).setup().get();
		push("Dropped");
		// The sleep and the looper idle give any posted work time to run, so the null check proves
		// nothing was shown rather than that it had not arrived yet.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Giving the current agent a login and storing it is the only change between the dropped
		// push and the shown one.
		AgentService agentService = new AgentService(tasks);
		Agent agent = agentService.getCurrentAgent();
		agent.setLogin("ana.demo", "secret");
		agentService.update(agent);
		try {
			push("Visit moved to 3 pm");
			// The dialog's title is the general message string, and its body is the pushed text
			// unchanged.
			assertEquals(tasks.getString(R.string.general_message),
					shadowOf(await(() -> ShadowAlertDialog.getLatestAlertDialog())).getTitle().toString());
			assertEquals("Visit moved to 3 pm", awaitMessage());
		} finally {
			agentService.deleteAll();
		}
	}

	@Test
	public void queriesOpenTheAnalyticalQueryOrTheCustomFields() {
		ArrayList<CustomFieldImpl> fields = new ArrayList<>();
		CustomFieldImpl region = new CustomFieldImpl();
		region.setDescription("Region");
		region.setValue("South");
		fields.add(region);
		ActivityQueriesListNew queries = Robolectric.buildActivity(ActivityQueriesListNew.class,
				new Intent().putExtra("customFields", fields)).setup().get();
		ListView list = queries.findViewById(R.id.listViewQueries);
		// The analytical query entry always sits at position 0, so the custom fields start at
		// position 1.
		assertEquals(queries.getString(R.string.queryAnalytical), list.getAdapter().getItem(0));

		// Position 1 is the "Region" field, and its message is description and value joined by ":
		// ", here "Region: South".
		list.performItemClick(null, 1, 1);
		assertEquals("Region: South", awaitMessage());

		BackendServer server = BackendServer.start();
		SyncBackend.register(server);
		SystemParametersService parametersService = new SystemParametersService(queries);
		SystemParameters parameters = parametersService.getSystemParameters();
		// The analytical query needs a reachable server, so the stored port is pointed at this
		// BackendServer before the click. The backend then answers "ANALYTICAL_QUERY" with a
		// one-row list.
		parameters.setPort1(server.getPort());
		parametersService.update(parameters);
		SyncBackend.onlineQueries.put("ANALYTICAL_QUERY", "#LIST\nTask\tVisits\nPump A\t4\n");
		list.performItemClick(null, 0, 0);
		// The list screen is started asynchronously, so the next started intent is polled until it
		// exists.
		Intent opened = await(() -> shadowOf(queries).getNextStartedActivity());
		assertEquals(ActivityOnlineQueryListNew.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void smsResetSendsTheCodeAndPasswordsToTheAuthServer() {
		AuthClient auth = AuthClient.getInstance();
		SignUpRequest user = new SignUpRequest();
		user.workspace = "demo";
		user.login = user.name = "sms.reset";
		user.password = "old";
		user.idd = "55";
		user.ddd = "51";
		user.phone = "999990000";
		// Signing up a user with a phone and then sending a code gives the auth client a code to
		// check against. getSentSMSCode reads that code back later.
		auth.signUp(user);
		auth.sendSMSCode("demo", "sms.reset");
		ActivityResetPasswordUsingSMS screen = Robolectric.buildActivity(ActivityResetPasswordUsingSMS.class, new Intent()
				.putExtra(ActivityResetPasswordUsingSMS.ID_EXTRA_WORKSPACE, "demo")
				.putExtra(ActivityResetPasswordUsingSMS.ID_EXTRA_USER, "sms.reset")).setup().get();
		// A wrong code with matching new passwords must end in the "Invalid SMS code" message.
		type(screen, R.id.activity_reset_password_using_sms_code_edit_text, "wrong");
		type(screen, R.id.activity_reset_password_using_sms_password_edit_text, "n3w");
		type(screen, R.id.activity_reset_password_using_sms_password_confirmation_edit_text, "n3w");
		screen.onOkButton(null);
		assertEquals("Invalid SMS code", awaitMessage());

		// Only the code field is retyped, so the password fields keep the values from the failed
		// attempt.
		type(screen, R.id.activity_reset_password_using_sms_code_edit_text, auth.getSentSMSCode("demo", "sms.reset"));
		screen.onOkButton(null);
		assertEquals(screen.getString(R.string.resetPasswordUsingSMSSuccess), awaitMessage());
		// A successful login with "n3w" shows the reset reached the auth client.
		assertTrue(auth.login("demo", "sms.reset", "n3w").isSuccess());
	}
}
