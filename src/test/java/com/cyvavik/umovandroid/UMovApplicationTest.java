/*
 * Robolectric tests of the application object. They check that it is the runtime's application and
 * that it tracks whether any screen is in the foreground. They also check that executeSynchronized
 * runs blocks one at a time while one thread may nest them.
 */
package com.cyvavik.umovandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvavik.umovandroid.view.lib.ViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UMovApplicationTest {

	@Test
	public void theAppStartsAndOpensItsFirstScreen() throws Exception {
		UMovApplication application = UMovApplication.getInstance();
		assertSame(RuntimeEnvironment.getApplication(), application);
		// No activity has started yet, so the app is not in the foreground.
		assertFalse(application.isAppInForeground());

		Activity screen = Start.open(null);
		assertSame(screen, ViewController.getCurrentActivity());
		assertTrue(application.isAppInForeground());
		assertTrue(Start.show(screen).startsWith("Screen: " + screen.getClass().getName()));
	}

	@Test
	public void synchronizedWorkRunsOneAtATimeAndMayNest() throws InterruptedException {
		final List<String> steps = new ArrayList<>();
		final UMovApplication application = UMovApplication.getInstance();
		// The other thread starts inside the outer block but cannot enter until that block ends,
		// so join(200) just times out. The nested call on the same thread runs at once instead of
		// waiting on itself. That gives the order nested, outer, other.
		Thread other = new Thread(() -> application.executeSynchronized(() -> steps.add("other")));
		application.executeSynchronized(() -> {
			other.start();
			application.executeSynchronized(() -> steps.add("nested"));
			try {
				other.join(200);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			steps.add("outer");
		});
		other.join();
		assertEquals(Arrays.asList("nested", "outer", "other"), steps);
	}

	@Test
	public void theAppLeavesTheForegroundWhenItsLastScreenStops() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		assertTrue(UMovApplication.getInstance().isAppInForeground());
		// Stopping the only started activity takes the app out of the foreground.
		controller.pause().stop();
		assertFalse(UMovApplication.getInstance().isAppInForeground());
	}
}
