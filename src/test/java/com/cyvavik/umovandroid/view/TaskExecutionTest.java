/*
 * Drives the screens and actions that run an activity task on an in-memory Robolectric app. They
 * cover the review screen ActivitySectionsAndConference, finalizing, cancelling,
 * retroalimentation, the add-location-or-task choice and leaving the web payment. setUp stores
 * task 42 running activity 5, with one answered field, and gives those objects to the
 * TaskExecutionManager singleton that the screens and actions read. Several tests change those
 * same objects after setUp, such as the consultation flag or mandatory sections, and expect the
 * screens to see it. Loads and actions end on background threads and post back, so the helpers
 * poll while idling the main looper.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionAddNewLocationOrNewTask;
import com.cyvavik.umovandroid.action.ActionBackFromWebPayment;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.db.DataTestSupport;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.TaskActivityTaskRelationshipService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.retroalimentation.RetroalimentationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Reviewing, cancelling and writing back the answers of an activity task in execution. */
@RunWith(RobolectricTestRunner.class)
public class TaskExecutionTest {

	private Task task;
	private ActivityTask activityTask;
	private ActivityHistorical historical;
	/**
	 * The same list goes to the manager in setUp, and tests later edit its entries rather than
	 * passing a new list.
	 */
	private ArrayList<Section> sections = new ArrayList<>();
	private SQLiteDatabase db;

	/** Task 42 runs activity 5 with sections Meter (answered: field 11 = 1234) and Photos. */
	@Before
	public void setUp() throws Exception {
		// Empties the tables first, so the row counts and ids asserted later start from nothing.
		DataTestSupport.reset();
		// An unstarted Activity serves only as a Context for the services below.
		Activity app = Robolectric.buildActivity(Activity.class).get();
		db = DataBaseManager.getInstance(RuntimeEnvironment.getApplication()).getSqLiteDatabase();
		task = new Task();
		task.setId(42);
		task.setDescription("Visit ACME");
		new TaskService(app).create(task);
		activityTask = new ActivityTask();
		activityTask.setId(5);
		activityTask.setDescription("Reading");
		activityTask.setShowShareDataOfDataCheckingButton(true);
		new ActivityTaskService(app).create(activityTask);
		historical = new ActivityHistorical();
		historical.setTaskId(42);
		historical.setActivityId(5);
		// Section 1 counts as completed and section 2 does not, which the review shows as a check
		// mark versus an open circle.
		historical.addCompletedSectionId(1);
		new ActivityHistoricalService(app).create(historical);
		TaskActivityTaskRelationship relationship = new TaskActivityTaskRelationship();
		relationship.setTaskId(42);
		relationship.setActivityTaskId(5);
		// Marks activity 5 as executed within task 42; the cancel tests expect this flag to go
		// back to false.
		relationship.setExecuted(true);
		new TaskActivityTaskRelationshipService(app).create(relationship);
		db.execSQL("insert into FIELD (id, sectionId, description, orderIndex) values (11, 1, 'Meter reading', 1)");
		// The historical's id exists only after create, so it is bound as a parameter. The row
		// answers field 11 of section 1 for item 0 with 1234, which the review lists as "Meter
		// reading: 1234".
		db.execSQL("insert into FIELDHISTORICAL (activityHistoricalId, sectionId, itemId, fieldId, value) values (?, 1, 0, 11, '1234')", new Object[] { historical.getId() });
		sections.add(section(1, "Meter"));
		sections.add(section(2, "Photos"));
		// The manager is a singleton whose state outlives each test, so every value it needs is
		// set again here.
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		manager.setCurrentTask(task);
		manager.setCurrentActivityTask(activityTask);
		manager.setCurrentActivityHistorical(historical);
		manager.setCurrentSections(sections);
	}

	private static Section section(long id, String description) {
		Section section = new Section();
		section.setId(id);
		section.setDescription(description);
		return section;
	}

	/**
	 * Up to 500 rounds of a 10 ms sleep, about five seconds, then returns without failing. The
	 * sleep comes before the idle so background work gets time to post before the looper is
	 * flushed; callers assert afterwards.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Waits until the latest alert dialog is a different object from previous. Passing the dialog
	 * that was latest before an action waits for the one that action opens, and null waits for any
	 * dialog. On timeout the old dialog is returned, and the caller's message check then fails.
	 */
	private static AlertDialog awaitDialog(AlertDialog previous) throws InterruptedException {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Gets the intent the way the app builds it, through SectionService's navigation from a
	 * started plain activity, and only adds the read-only flag. The container fills in the
	 * background, so the method waits for its first child before returning.
	 */
	private ActivitySectionsAndConference openReview(boolean readOnly) throws InterruptedException {
		Activity fields = Robolectric.buildActivity(Activity.class).setup().get();
		new SectionService(fields).gotSectionsAndConferenceOnStructuralFunctionErrorOrBack(fields);
		Intent intent = shadowOf(fields).getNextStartedActivity().putExtra(ActivitySectionsAndConference.EXTRA_READ_ONLY_MODE, readOnly);
		ActivitySectionsAndConference activity = Robolectric.buildActivity(ActivitySectionsAndConference.class, intent).setup().get();
		LinearLayout container = activity.findViewById(R.id.sectionsAndConferenceContainer);
		await(() -> container.getChildCount() > 0);
		return activity;
	}

	/**
	 * Casts every child of the container to TextView, so any other kind of child would throw a
	 * ClassCastException here.
	 */
	private static List<String> texts(Activity activity) {
		LinearLayout container = activity.findViewById(R.id.sectionsAndConferenceContainer);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < container.getChildCount(); i++) {
			texts.add(((TextView) container.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	@Test
	public void reviewShowsTheSectionsWithTheirAnswersSharesThemAndCancelAsksFirst() throws Exception {
		ActivitySectionsAndConference activity = openReview(false);
		// Expected order: "id - description" of the task, the activity description, then each
		// section prefixed with a check mark when completed or a circle when not. Each section's
		// answered fields follow it.
		assertEquals(List.of("42 - Visit ACME", "Reading", "\u2714 Meter", "Meter reading: 1234", "\u25CB Photos"), texts(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.finalizeAndCancelActivityContainer).getVisibility());
		shadowOf(activity).clickMenuItem(R.id.share_data);
		// The started activity is a chooser whose EXTRA_INTENT wraps the send intent, and its
		// EXTRA_STREAM must decode as an image.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))));
		// Captured before the click so awaitDialog waits for the cancel confirmation and not for a
		// dialog that was already showing.
		AlertDialog processing = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.cancelActivityTaskDescription).performClick();
		assertEquals("Delete the data collected in this activity?", shadowOf(awaitDialog(processing)).getMessage().toString());
	}

	@Test
	public void aConsultationReviewHasNoBarAndAnActivityThatDoesNotAllowSharingIsNotShared() throws Exception {
		// Changed after setUp, relying on the manager reading this same ActivityTask object.
		activityTask.setConsultation(true);
		activityTask.setShowShareDataOfDataCheckingButton(false);
		ActivitySectionsAndConference activity = openReview(false);
		assertEquals(View.GONE, activity.findViewById(R.id.finalizeAndCancelActivityContainer).getVisibility());
		AlertDialog processing = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(activity).clickMenuItem(R.id.share_data);
		assertEquals("This activity's data may not be shared.", shadowOf(awaitDialog(processing)).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void finalizeWantsTheMandatorySectionsThenQueuesTheActivityForTheSync() throws Exception {
		// Activity 6 of task 42 is left unexecuted, so finalizing activity 5 does not finish the
		// task.
		TaskActivityTaskRelationship open = new TaskActivityTaskRelationship();
		open.setTaskId(42);
		open.setActivityTaskId(6);
		new TaskActivityTaskRelationshipService(RuntimeEnvironment.getApplication()).create(open);
		// Photos is mandatory but not completed, so finalizing is refused. The message ends with
		// the missing section names, one per line.
		sections.get(1).setMandatory(true);
		ActivitySectionsAndConference activity = openReview(false);
		AlertDialog processing = ShadowAlertDialog.getLatestAlertDialog();
		activity.findViewById(R.id.finalizeActivityTaskDescription).performClick();
		assertEquals(true, shadowOf(awaitDialog(processing)).getMessage().toString().endsWith("\nPhotos"));

		sections.get(1).setMandatory(false);
		FeatureToggle featureToggle = new FeatureToggleService(activity).getFeatureToggle();
		// The working-journey toggle and a start time now are both set, so this finalize records a
		// WORKINGJOURNEY row.
		featureToggle.setEnableWorkingJourney(true);
		new FeatureToggleService(activity).update(featureToggle);
		historical.setDateAndTimeStart(new DateFormatter().convertDateAndTimeToStringInternalFormat(new java.util.Date()));
		activity.findViewById(R.id.finalizeActivityTaskDescription).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(ActivityActivitiesNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, new ActivityHistoricalService(activity).retrieveById(historical.getId()).isCompleted());
		// After the first finalize, the historical and its single field answer are queued in the
		// ready-to-be-sent tables. The journey stays in WORKINGJOURNEY because the task still has
		// activity 6 open.
		assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "ACTIVITYHISTORICALREADYTOBESENT"));
		assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "FIELDHISTORICALREADYTOBESENT"));
		assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "WORKINGJOURNEY"));
		assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "WORKINGJOURNEYREADYTOBESENT"));

		// Finalizing the task's last open activity finishes the task: its journeys are to be sent.
		ActivityTask last = new ActivityTask();
		last.setId(6);
		new ActivityTaskService(activity).create(last);
		ActivityHistorical lastHistorical = new ActivityHistorical();
		lastHistorical.setTaskId(42);
		lastHistorical.setActivityId(6);
		lastHistorical.setDateAndTimeStart(historical.getDateAndTimeStart());
		new ActivityHistoricalService(activity).create(lastHistorical);
		// Points the manager at activity 6 so the second review finalizes that activity rather
		// than activity 5 again.
		TaskExecutionManager.getInstance().setCurrentActivityTask(last);
		TaskExecutionManager.getInstance().setCurrentActivityHistorical(lastHistorical);
		TaskExecutionManager.getInstance().setCurrentSections(sections);
		ActivitySectionsAndConference review = openReview(false);
		review.findViewById(R.id.finalizeActivityTaskDescription).performClick();
		await(() -> shadowOf(review).peekNextStartedActivity() != null);
		// Finishing the task moves its journey from WORKINGJOURNEY into
		// WORKINGJOURNEYREADYTOBESENT.
		assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "WORKINGJOURNEY"));
		assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "WORKINGJOURNEYREADYTOBESENT"));
	}

	@Test
	public void readOnlyReviewShowsOnlyAnsweredSectionsAndNoBar() throws Exception {
		ActivitySectionsAndConference activity = openReview(true);
		assertEquals(List.of("42 - Visit ACME", "Reading", "\u2714 Meter", "Meter reading: 1234"), texts(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.finalizeAndCancelActivityContainer).getVisibility());
	}

	@Test
	public void cancelDeletesTheCollectedDataOnceConfirmedAndReturnsToTheActivities() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ActionCancelActivityTask(activity, true).execute();
		AlertDialog dialog = awaitDialog(null);
		// Still present while the dialog is open, so showing the confirmation deletes nothing by
		// itself.
		assertNotNull(new ActivityHistoricalService(activity).retrieveById(historical.getId()));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);

		// Confirming removes the historical and its answers, and clears the executed flag. It also
		// drops the manager's current historical and goes back to the activity list.
		assertNull(new ActivityHistoricalService(activity).retrieveById(historical.getId()));
		assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "FIELDHISTORICAL"));
		assertEquals(false, new TaskActivityTaskRelationshipService(activity).retrieveByTaskAndActivity(task, activityTask).isExecuted());
		assertEquals(ActivityActivitiesNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(TaskExecutionManager.getInstance().getCurrentActivityHistorical());
	}

	@Test
	public void cancelOfAGivenActivityTaskCancelsThatOneAndNotTheCurrent() throws Exception {
		// Activity 6 is made the current, executing activity, while the action is given activity 5
		// explicitly.
		ActivityTask current = new ActivityTask();
		current.setId(6);
		TaskActivityTaskRelationship running = new TaskActivityTaskRelationship();
		running.setTaskId(42);
		running.setActivityTaskId(6);
		running.setExecuted(true);
		new TaskActivityTaskRelationshipService(RuntimeEnvironment.getApplication()).create(running);
		TaskExecutionManager.getInstance().setCurrentActivityTask(current);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ActionCancelActivityTask(activity, activityTask).execute();
		awaitDialog(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertNull(new ActivityHistoricalService(activity).retrieveById(historical.getId()));
		assertEquals(false, new TaskActivityTaskRelationshipService(activity).retrieveByTaskAndActivity(task, activityTask).isExecuted());
		// Activity 6 keeps its executed flag, showing that the cancel acted only on the activity
		// it was given.
		assertEquals(true, new TaskActivityTaskRelationshipService(activity).retrieveByTaskAndActivity(task, current).isExecuted());
	}

	@Test
	public void leavingTheReviewWhileItLoadsTakesItsProcessingDialogAlong() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySectionsAndConference.class);
		Dialog processing;
		// The load waits for the database while the screen is created and destroyed.
		synchronized (DataBaseManager.getInstance(RuntimeEnvironment.getApplication())) {
			ActivityController<ActivitySectionsAndConference> review = Robolectric.buildActivity(ActivitySectionsAndConference.class, intent).setup();
			processing = ShadowDialog.getLatestDialog();
			assertEquals(true, processing.isShowing());
			review.pause().stop().destroy();
		}
		assertEquals(false, processing.isShowing());
	}

	@Test
	public void aRetroalimentationRuleWritesTheAnswerIntoTheTaskObservation() {
		// Two rules copy a field answer into the task's observation. One has executionMoment 1 and
		// reads field 11, which is answered 1234. The other has executionMoment 2 and reads field
		// 99, which has no answer here.
		activityTask.setRetroalimentation("[{\"executeOnMobile\":true,\"executionMoment\":1,\"entity\":\"task\",\"operation\":\"update\","
				+ "\"retroalimentationFields\":[{\"toFieldIdType\":\"property\",\"toFieldId\":\"observation\",\"fromSectionFieldId\":11}]},"
				+ "{\"executeOnMobile\":true,\"executionMoment\":2,\"entity\":\"task\",\"operation\":\"update\","
				+ "\"retroalimentationFields\":[{\"toFieldIdType\":\"property\",\"toFieldId\":\"observation\",\"fromSectionFieldId\":99}]}]");
		new RetroalimentationService(RuntimeEnvironment.getApplication()).executeRetroalimentations(activityTask, historical, 1);
		// The observation must end as 1234, the answer of field 11.
		assertEquals("1234", new TaskService(RuntimeEnvironment.getApplication()).retrieveById(42).getObservation());
	}

	@Test
	public void addOffersTheOptionsTheParametersAllowAndNoneWithoutThem() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A fresh SystemParameters is used without setting either create permission, and the first
		// dialog then lists no options.
		SystemParameters parameters = new SystemParameters();
		new ActionAddNewLocationOrNewTask(activity, parameters).execute();
		AlertDialog none = awaitDialog(null);
		assertEquals(0, none.getListView().getAdapter().getCount());

		parameters.setCanCreateLocation(true);
		parameters.setCanCreateTask(true);
		new ActionAddNewLocationOrNewTask(activity, parameters).execute();
		AlertDialog options = awaitDialog(none);
		assertEquals(2, options.getListView().getAdapter().getCount());
		// Builds the row for position 1 to read its label, which must be the new-task option's
		// text.
		View newTask = options.getListView().getAdapter().getView(1, null, options.getListView());
		assertEquals(LanguageService.getValue(activity, "listTasks.action.includeTask"), ((TextView) newTask.findViewById(R.id.simpleOptionDescription)).getText().toString());
		shadowOf(options.getListView()).performItemClick(1);
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(ActivityActivitiesNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Clicking that option makes a new task current and opens the activity list; the task must
		// also be readable from the database by its id.
		Task created = TaskExecutionManager.getInstance().getCurrentTask();
		assertEquals(created.getId(), new TaskService(activity).retrieveById(created.getId()).getId());
	}

	@Test
	public void leavingTheWebPaymentDropsThePaymentRequestIdOnceConfirmed() throws Exception {
		// Field 12 carries the payment-order structural function, and its answer PAY-77 is stored
		// next to the meter reading.
		db.execSQL("insert into FIELD (id, sectionId, description, orderIndex, structuralFunction) values (12, 1, 'Payment', 2, 'PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION')");
		db.execSQL("insert into FIELDHISTORICAL (activityHistoricalId, sectionId, itemId, fieldId, value) values (?, 1, 0, 12, 'PAY-77')", new Object[] { historical.getId() });
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ActionBackFromWebPayment(activity).execute();
		AlertDialog dialog = awaitDialog(null);
		assertEquals("Leave the payment? The payment request will be discarded.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);

		// One FIELDHISTORICAL row remains, so only the payment answer is dropped and the meter
		// reading is kept. Section 1 also stops counting as completed, and the app returns to the
		// review screen.
		assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "FIELDHISTORICAL"));
		assertEquals(false, new ActivityHistoricalService(activity).retrieveById(historical.getId()).containsCompletedSectionId(1));
		assertEquals(ActivitySectionsAndConference.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
