/*
 * Sets up sync tests: it wipes the database, starts a local backend server and points the system
 * parameters' host, port and business URL at it. It also stores the agent login "ana" with
 * password "pw". The static helpers count rows with a single SQL value and keep the Robolectric
 * main looper running while background work or a polled condition ends. Listener keeps how a sync
 * ended and hands out the online query. setUp must run first, since the other code reads the
 * server it assigns.
 */
package com.cyvavik.umovandroid.sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.db.DataTestSupport;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.sync.extraction.RecordData;

import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.SyncBackend;

/** A fresh app pointed at the backend stand-in, an agent "ana" logged in, and helpers to wait. */
class SyncTestSupport {
	static final String TASK = RecordData.join(7, "Check pump", 1, 0, 1, 0, 0, 0, 0, 0, 0, 0, "", "", "", 0, "A7", 0, 0, 0, 0, 3, 0, 0, "", "", 0, 0, 0, "", 0, 0, "[]", 0, 0, "", "Done", 0, 0);
	static final String AGENT = RecordData.join("", "", "", "", "", "", "", "", "", "", "", "ana", "pw", "", 42, 9, "", "ana@mail", 0, 0, "", "Ana Lima", "", "", "", "", "", "", "", 1, "", "", "", "", "", "", "Rio", "");
	static final String FIELD = RecordData.join(5, "Region", "T", 1, 1, 0, 1, "", "", "", "", 0, 20, 0, "", "", 1, 1, "");

	/**
	 * Shared by every helper and reassigned on each setUp, so only the server of the latest setUp
	 * is reachable through it.
	 */
	static BackendServer server;

	/**
	 * The database is reset before the parameters and agent are written, so they go into empty
	 * tables. The backend is cleared only after the server starts, so no data from an earlier test
	 * remains. Port and base URL are read back from the started server, so the app targets
	 * whatever port it bound.
	 */
	static void setUp(Context context) throws Exception {
		DataTestSupport.reset();
		server = BackendServer.start();
		SyncBackend.clear();
		SystemParametersService service = new SystemParametersService(context);
		SystemParameters parameters = service.getSystemParameters();
		parameters.setUrl1("127.0.0.1");
		parameters.setPort1(server.getPort());
		parameters.setUrlBusiness(server.getBaseUrl() + "business");
		parameters.setTimeTimeOutConnection(3000);
		service.update(parameters);
		Agent agent = new Agent();
		agent.setLogin("ana", "pw");
		new AgentService(context).update(agent);
	}

	/**
	 * Returns the long in the first column of the first row, so sql must be a single-value query
	 * such as select count(*).
	 */
	static long count(Context context, String sql) {
		return DatabaseUtils.longForQuery(DataBaseManager.getInstance(context).getSqLiteDatabase(), sql, null);
	}

	/** Runs the work on a worker thread while the UI thread goes on, until it ends. */
	static void runOffUiThread(Runnable work) throws InterruptedException {
		Thread thread = new Thread(work);
		thread.start();
		// Each pass idles the main looper, so work the worker posts to the UI thread runs while
		// the worker is still alive. The idle after the loop flushes anything posted just before
		// the thread ended.
		while (thread.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Polls at most 1000 times, 10 ms apart (about ten seconds), then returns quietly even if
		// the condition never held. The caller must assert the outcome itself.
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Keeps how the sync ended; supplies the online query. */
	static class Listener implements SyncListener {
		/**
		 * Stays null until onSyncEnd runs, so null means the sync never reported an end.
		 */
		Boolean success;
		/**
		 * Set by the test and returned unchanged by getDataOnlineQuery.
		 */
		String query;

		@Override
		public void onSyncBegin() {
		}

		@Override
		public void onSyncEnd(boolean success, SyncResult syncResult, boolean shownDialog) {
			this.success = success;
		}

		@Override
		public ActionBehavior getActionBehavior() {
			return null;
		}

		@Override
		public String getDataOnlineQuery() {
			return query;
		}
	}
}
