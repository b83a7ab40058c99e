/*
 * Clears the database-holding singletons through DataTestSupport.reset() before UMovApplication's
 * own onCreate runs. A failing reset becomes an IllegalStateException, so the test stops at start.
 */
package com.cyvavik.umovandroid;

import com.cyvavik.umovandroid.db.DataTestSupport;

/**
 * The app as each Robolectric test creates it (Robolectric takes Test + the manifest's application
 * class): the singletons that hold the database are cleared first, so the new app opens its own
 * UMOV.db, whatever SQLite mode Robolectric runs in.
 */
public class TestUMovApplication extends UMovApplication {

	@Override
	public void onCreate() {
		try {
			DataTestSupport.reset();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
