/*
 * Checks that, with the save-and-restore toggle on, the task screen writes the in-memory execution
 * state into its saved-instance Bundle and reads it back when rebuilt from that Bundle. The test
 * fills the TaskExecutionManager and FieldsPagesManager singletons, then saves and destroys the
 * activity. It wipes those singletons as a killed process would, recreates the activity with the
 * same Bundle and expects every value back. The toggle is stored through FeatureToggleService, so
 * it is set before the save and switched off again after recreation.
 */
package com.cyvavik.umovandroid.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.lib.ViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SaveAndRestoreTest {

	@Test
	public void executionStateComesBackWhenTheScreenIsRecreated() {
		ActivityController<ActivityTasksNew> controller = Robolectric.buildActivity(ActivityTasksNew.class).setup();
		FeatureToggleService toggles = new FeatureToggleService(controller.get());
		FeatureToggle toggle = toggles.getFeatureToggle();
		// Stored before saveInstanceState, because the save below is the step under test.
		toggle.setEnableSaveAndRestoreAndroidContext(true);
		toggles.update(toggle);
		Task task = new Task();
		task.setId(4);
		task.setDescription("Pump repair");
		// The task is also stored in the database, and the manager is given the same object.
		new TaskService(controller.get()).createOrUpdate(task);

		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		manager.setCurrentTask(task);
		manager.setValueToFindOnItemsSearch("bolt");
		manager.setCurrentPage(2);
		Section before = new Section();
		before.setId(8);
		manager.setSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(before);
		TaskExecutionManager.setValueToFindOnTasksSearch("pump");
		FieldsPagesManager.getInstance().setLastVisiblePage(3);
		Bundle state = new Bundle();
		// saveInstanceState fills the Bundle first, and then the lifecycle is driven down to
		// destroy, as when the screen goes away.
		controller.saveInstanceState(state).pause().stop().destroy();

		// Android ends the process in the background: what was in memory is gone.
		manager.setCurrentTask(null);
		manager.setValueToFindOnItemsSearch(null);
		manager.setCurrentPage(0);
		manager.setSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(null);
		TaskExecutionManager.setValueToFindOnTasksSearch(null);
		FieldsPagesManager.getInstance().setLastVisiblePage(0);
		// With every value cleared, anything found after recreation can only have come from the
		// Bundle.
		assertNull(manager.getCurrentTask());

		// setup(state) hands the Bundle to the new activity as its saved instance state, which is
		// the only path back for the values.
		ActivityTasksNew recreated = Robolectric.buildActivity(ActivityTasksNew.class).setup(state).get();
		// Turning the toggle off right after recreation keeps it from affecting later tests that
		// share the stored toggles.
		toggle.setEnableSaveAndRestoreAndroidContext(false);
		toggles.update(toggle);
		// The rebuilt instance must also become ViewController's current activity.
		assertSame(recreated, ViewController.getCurrentActivity());
		assertEquals("Pump repair", manager.getCurrentTask().getDescription());
		assertEquals("bolt", manager.getValueToFindOnItemsSearch());
		assertEquals(2, manager.getCurrentPage());
		assertEquals(8, manager.getSectionBeforeSelectItemOfAnotherSectionBySectionFieldType().getId());
		assertEquals("pump", TaskExecutionManager.getValueToFindOnTasksSearch());
		assertEquals(3, FieldsPagesManager.getInstance().getLastVisiblePage());
	}
}
