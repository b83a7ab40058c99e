/*
 * Tests that the management panel's scheduling view and the web route planner are opened with a
 * URL that carries an authorization code granted by the sign-in service. Before each test, system
 * parameters are given local panel and router URLs, the locale pt_BR, and manual routing. Each
 * test follows the same pattern. It first stores an agent without a conversation token and expects
 * a failure message and no screen. It then stores one with a token and checks the built URL, the
 * code's validity, and that the web view activity loads exactly that URL.
 */
package com.cyvavik.umovandroid.login;

import static com.cyvavik.umovandroid.login.LoginTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionShowWebRouter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.structuralfunction.scheduling.SchedulingModel;
import com.cyvavik.umovandroid.service.structuralfunction.scheduling.SchedulingService;
import com.cyvavik.umovandroid.view.ActivityCreateSchedulingInWebview;
import com.cyvavik.umovandroid.view.ActivityWebRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.umov.auth.client.AuthClient;

/** Scheduling in the management panel and the web route planner. */
@RunWith(RobolectricTestRunner.class)
public class WebModulesJobsTest {

	private Activity activity;
	private final AuthClient auth = AuthClient.getInstance();

	@Before
	public void start() {
		// A plain Activity is enough, since it serves only as context and as the starter of the
		// screens.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SystemParametersService service = new SystemParametersService(activity);
		SystemParameters parameters = service.getSystemParameters();
		parameters.setManagementPanelUrl("http://127.0.0.1/panel");
		// The URL prefixes asserted later begin with these two base URLs.
		parameters.setWebRouterUrl("http://127.0.0.1/router");
		parameters.setLocale("pt_BR");
		parameters.setAllowsManualRouting(true);
		service.update(parameters);
	}

	/**
	 * A guest is signed up on every call. With false, the agent is stored without that guest's
	 * conversation token, which is the case where no code can be obtained.
	 */
	private void logInWithToken(boolean withToken) {
		String token = auth.signUpGuest("demo").getConversationToken();
		storeAgent(activity, "guest.demo", "pw", withToken ? token : null);
	}

	/** The authorisation code in the URL is one the sign-in service gave for the agent. */
	private static void assertGrantedCode(String url, String before) {
		// The URL is passed as the message so that a failing prefix shows the whole value.
		assertTrue(url, url.startsWith(before));
		// The code is the text after the prefix up to the first "&". For example,
		// "...authorization=abc&data=..." gives "abc".
		String code = url.substring(before.length()).split("&")[0];
		assertTrue(AuthClient.getInstance().authorizeCode(code).isSuccess());
	}

	private static WebView findWebView(Activity activity) {
		// The web view is expected to be the only content child, at index 0.
		return (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void schedulingOpensThePanelWithACodeAndTellsWhenNoneComes() {
		SchedulingModel model = new SchedulingModel();
		model.setInitialDate("2026-12-20");
		// The date and the origin task id must reappear inside the data parameter.
		model.setOriginTaskId(7);
		logInWithToken(false);
		new SchedulingService(activity, null).executeScheduling(model);
		// Without a token, scheduling reports through a toast and starts no activity.
		assertEquals(activity.getString(R.string.managementPanelAccessFail), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		logInWithToken(true);
		new SchedulingService(activity, null).executeScheduling(model);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		String url = intent.getStringExtra("CREATE_SCHEDULING_URL");
		assertGrantedCode(url, "http://127.0.0.1/panel/standalone/views?authorization=");
		// The data parameter is the Uri-encoded JSON naming the view and its props.
		assertTrue(url.endsWith("&data=" + Uri.encode("{\"view\": \"task-edit-resume-wrapper\", \"props\": {\"initialDate\":\"2026-12-20\",\"originTaskId\":7}}")));
		// Builds the web view screen from the same intent and requires it to load the URL
		// unchanged.
		assertEquals(url, shadowOf(findWebView(Robolectric.buildActivity(ActivityCreateSchedulingInWebview.class, intent).setup().get())).getLastLoadedUrl());
	}

	@Test
	public void routePlannerOpensWithACodeAndTheTasksAndTellsWhenNoneComes() {
		Task task = new Task();
		task.setId(41);
		task.setLocationId(9);
		// Task 41 at location 9 is stored so that it appears in the router's schedules data.
		new TaskService(activity).create(task);
		logInWithToken(false);
		new ActionShowWebRouter(activity).execute();
		// Unlike scheduling, the router's failure message arrives asynchronously, so it is
		// awaited.
		assertEquals(activity.getString(R.string.webRouterAccessFail), awaitMessage());

		logInWithToken(true);
		new ActionShowWebRouter(activity).execute();
		Intent intent = awaitStarted(activity);
		String url = intent.getStringExtra("webRouterUrl");
		assertGrantedCode(url, "http://127.0.0.1/router/?authorization=");
		// The language comes from the stored locale, followed by the standard schema.
		assertTrue(url, url.endsWith("&language=pt_BR&schema=standard"));
		// The router data is kept in the TaskExecutionManager singleton, with empty coordinates
		// and one schedule per stored task.
		assertEquals("{\"coordinates\":\"\",\"schedules\":[{\"taskId\":41,\"locationId\":9}]}", TaskExecutionManager.getInstance().getWebRouterData());
		assertEquals(url, shadowOf(findWebView(Robolectric.buildActivity(ActivityWebRouter.class, intent).setup().get())).getLastLoadedUrl());
	}
}
