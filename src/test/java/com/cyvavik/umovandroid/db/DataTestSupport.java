/*
 * Clears the manager's private static instance by reflection and releases the cached system
 * parameters, so the next getInstance opens the current test's database.
 */
package com.cyvavik.umovandroid.db;

import com.cyvavik.umovandroid.service.SystemParametersService;

/**
 * Each Robolectric test has a new app and data directory; the app's singletons are cleared so the
 * next getInstance opens that test's UMOV.db.
 */
public class DataTestSupport {
	public static void reset() throws Exception {
		java.lang.reflect.Field instance = DataBaseManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		SystemParametersService.releaseInstanceSystemParameters();
	}
}
