/*
 * Keeps one process-wide instance, set in onCreate, that screens reach through getInstance. It
 * counts started activities through its own lifecycle callbacks to tell whether the app is in
 * front. It also offers a lock that runs work one caller at a time, and at start it registers the
 * push receiver and turns push on.
 */
package com.cyvavik.umovandroid;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cyvavik.umovandroid.service.FenviLixService;

/**
 * The application object. It holds the values the screens hand to each other (the NFC value, the
 * last screen shown), tells whether a screen of the app is in the foreground, and serialises the
 * work that must not run twice at once, such as a sync.
 */
public class UMovApplication extends Application implements Application.ActivityLifecycleCallbacks {

	/**
	 * Null until onCreate runs.
	 */
	private static UMovApplication instance;

	private final Object synchronizedLock = new Object();

	private String nfcCollectedValue;
	private String lastActivity;
	private boolean pendingSync;
	/**
	 * The lifecycle callbacks run on the main thread, so this plain counter is only touched there.
	 * When one screen opens another, the new one starts before the old one stops, so the count
	 * goes 1, 2, then 1 and never falls to zero between them.
	 */
	private int startedActivities;

	public static UMovApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(this);
		// Push for the agent: the receiver sets the agent's tags once the registration broadcast comes.
		FenviLixService.getInstance(this).registerFenviLixBroadcastReceiver();
		FenviLixService.getInstance(this).enableFenviLix();
	}

	/**
	 * Runs the work on the calling thread, one caller at a time. A call made from inside the work
	 * (the same thread) runs at once, because the lock is re-entrant.
	 */
	public void executeSynchronized(Runnable runnable) {
		synchronized (synchronizedLock) {
			runnable.run();
		}
	}

	public String getNFCCollectedValue() {
		return nfcCollectedValue;
	}

	public void setNFCCollectedValue(String nfcCollectedValue) {
		this.nfcCollectedValue = nfcCollectedValue;
	}

	public void setLastActivity(String lastActivity) {
		this.lastActivity = lastActivity;
	}

	public void setPendingSync(boolean pendingSync) {
		this.pendingSync = pendingSync;
	}

	/**
	 * True while at least one screen of the app is started (visible).
	 */
	public boolean isAppInForeground() {
		return startedActivities > 0;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedActivities++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		startedActivities--;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
