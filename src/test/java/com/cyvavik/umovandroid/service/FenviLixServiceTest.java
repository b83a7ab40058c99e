/*
 * Checks that, with push enabled in the system parameters and an agent stored, FenviLixService
 * registers the device and sets tags drawn from the agent. It then checks that asking it to stop
 * turns the receiveNotifications tag off. FenvilixTesting keeps the device record, and
 * runSdkService runs the queued SDK work, so the tags can be read right after each step.
 */
package com.cyvavik.umovandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.fenvilix.FenvilixTesting;

import com.cyvavik.umovandroid.db.DataTestSupport;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Push enabled for the logged agent, whose tags reach the push API after registration.
@RunWith(RobolectricTestRunner.class)
public class FenviLixServiceTest {

	// Kept in memory, this test's parameters and push service would enable push at the next app start.
	@After
	public void release() throws Exception {
		// The database and the push singletons both outlive a test, so both are cleared after it.
		DataTestSupport.reset();
		FenvilixTesting.clearSingletons();
	}

	@Test
	public void theLoggedAgentsTagsAreSetAfterRegistrationAndPushCanStop() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		DataTestSupport.reset();
		FenvilixTesting.setUp(app);
		SystemParameters parameters = new SystemParametersService(app).getSystemParameters();
		parameters.setEnablePushNotification(true);
		// Push is switched on in the stored parameters before the service instance is taken.
		new SystemParametersService(app).update(parameters);
		Agent agent = new Agent();
		agent.setId(1);
		agent.setCentralId(4711);
		agent.setLogin("maria.north", "secret");
		new AgentService(app).update(agent);

		FenviLixService push = FenviLixService.getInstance(app);
		// The receiver is registered before enabling, in line with tags being set only after
		// registration.
		push.registerFenviLixBroadcastReceiver();
		push.enableFenviLix();
		// Runs the pending registration and tag work now, so the device record already holds the
		// tags.
		FenvilixTesting.runSdkService();
		JSONObject tags = FenvilixTesting.device(app).getJSONObject("tags");
		assertTrue(tags.getBoolean("receiveNotifications"));
		// The workspace tag is "north", the part of the login "maria.north" after the dot. The
		// agentId tag is the central id 4711 as a string.
		assertEquals("north", tags.getString("workspace"));
		assertEquals("4711", tags.getString("agentId"));
		assertEquals("production", tags.getString("environment"));

		// Stopping needs another SDK run before receiveNotifications reads false.
		push.stopReceivingPushs();
		FenvilixTesting.runSdkService();
		assertFalse(FenvilixTesting.device(app).getJSONObject("tags").getBoolean("receiveNotifications"));
	}
}
