/*
 * Shared helpers for the push SDK tests. setUp resets process-wide state and points the SDK's API
 * URL at BackendServer. runSdkService executes queued service intents one by one. read looks at
 * local preferences, and device looks at the server's record.
 */
package br.com.fenvilix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import backend.BackendServer;

import com.cyvavik.umovandroid.service.FenviLixService;

import java.util.HashMap;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// Runs the push SDK against the push API stand-in.
public class FenvilixTesting {

	// Each test has a new app: the process-wide singletons and what the app's start handed to the
	// SDK are cleared, and the SDK is pointed at the stand-in.
	public static void setUp(Context app) throws Exception {
		clearSingletons();
		// The empty loop throws away every service intent queued by the application's start, so
		// runSdkService runs only what the test itself starts.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
		}
		Utils.PreferenceReader.write(app, "br.com.fenvilix.APIURL", BackendServer.start().getBaseUrl() + "push/");
	}

	public static void clearSingletons() throws Exception {
		// Each class keeps one object in a static field named instance. Setting it to null drops
		// the object built for an earlier test's application.
		for (Class<?> type : new Class<?>[]{LocalBroadcastManager.class, FenviLixService.class}) {
			java.lang.reflect.Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	// Runs each intent handed to FenvilixService as the system would, waits for its worker thread,
	// then delivers the local broadcasts on the main thread.
	public static void runSdkService() throws InterruptedException {
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			// startCommand calls onStartCommand with flags 0 and start id 1. The job itself then
			// runs on the service's worker thread.
			FenvilixService service = Robolectric.buildService(FenvilixService.class, intent).create().startCommand(0, 1).get();
			// This polls every 5 ms until the service stops itself. It fails once 10000 ms have
			// been waited, which is 2000 polls.
			for (int waited = 0; !shadowOf(service).isStoppedBySelf(); waited += 5) {
				assertTrue("service still running", waited < 10000);
				Thread.sleep(5);
			}
			// Idling the main looper delivers the local broadcasts the job sent before the next
			// queued intent is run.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static String read(Context app, String key) {
		return Utils.PreferenceReader.read(app, "br.com.fenvilix." + key);
	}

	// What the push API holds on this device.
	public static JSONObject device(Context app) throws Exception {
		// The request path is "device/" followed by the stored HWID, with an empty parameter map.
		// The reply must be a single JSON object.
		return new JSONObject(ApiClient.request("device/" + read(app, "HWID"), new HashMap<String, String>(), app));
	}
}
