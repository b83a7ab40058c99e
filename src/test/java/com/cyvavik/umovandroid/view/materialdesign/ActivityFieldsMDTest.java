/*
 * Drives the material-design fields screen ActivityFieldsMD for section 5 of activity 3, which has
 * two items and seven fields of different types inserted straight into the tables.
 * executeAnActivity empties the data and loads that section, item 1 and the activity's fields into
 * the TaskExecutionManager singleton that the screen reads. onActivityResult calls then stand in
 * for the scanners, pickers and camera the fields launch. Answers are read back from the manager's
 * components and from FIELDHISTORICAL, while idleUntil lets background saves and loads finish.
 */
package com.cyvavik.umovandroid.view.materialdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.SectionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ActivityFieldsMDTest {

	private SQLiteDatabase db;
	private final TaskExecutionManager manager = TaskExecutionManager.getInstance();
	private Activity caller;

	/**
	 * Inserts a visible, editable field of size 20 into section 5. The order sets its position,
	 * and the input method is stored as given.
	 */
	private void field(long id, String type, int order, int inputMethod) {
		db.execSQL("insert into FIELD (id, sectionId, description, fieldType, fieldSize, orderIndex, inputMethod, visible, editable) values (?, 5, ?, ?, 20, ?, ?, 1, 1)",
				new Object[]{id, "Field " + id, type, order, inputMethod});
	}

	@Before
	public void executeAnActivity() {
		// Empties the tables, so the rows inserted below are the only section, items and fields
		// there are.
		DataBaseManager.getInstance(RuntimeEnvironment.getApplication()).deleteTablesContentOnDataReset(true);
		db = DataBaseManager.getInstance(RuntimeEnvironment.getApplication()).getSqLiteDatabase();
		db.execSQL("insert into SECTION (id, description, activityTaskId, focusOnFirstEditableField, canAlternateItemsOnFieldsScreen) values (5, 'Pumps', 3, 1, 1)");
		db.execSQL("insert into ITEM (id, description, additionalInfo) values (1, 'Pump A', 'Basement'), (2, 'Pump B', null)");
		db.execSQL("insert into SECTIONITEM (sectionId, itemId) values (5, 1), (5, 2)");
		field(101, "A", 1, 4);
		field(102, "N", 2, 1);
		field(103, "P", 3, 0);
		field(104, "I", 4, 0);
		field(105, "R", 5, 0);
		field(106, "DC", 6, 0);
		field(107, "VD", 7, 0);
		// The validation on field 102 fires when its value is greater than 100. With
		// whatDoIfReturnsFalse 0, the test expects such a value to be refused with a dialog.
		db.execSQL("insert into VALIDATIONEXPRESSION (objectType, objectId, moment, expression, whatDoIfReturnsFalse, validationMessage, negativeOrPositiveSentence) "
				+ "values (3, 102, 5, 'field.102|gr|100', 0, 'Reading above 100', 'F')");

		caller = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityTask activityTask = new ActivityTask();
		activityTask.setId(3);
		manager.setCurrentActivityTask(activityTask);
		manager.setCurrentTask(new Task());
		ActivityHistorical historical = new ActivityHistorical();
		historical.setId(9);
		manager.setCurrentActivityHistorical(historical);
		manager.setCurrentSection(new SectionService(caller).retrieveById(5));
		manager.setCurrentItem(new ItemService(caller).retrieveById(1));
		manager.setCurrentActivityFields(new FieldService(caller).loadCurrentActivityFields(activityTask).getQueryResult());
		// Null, so the screen starts with no answers loaded.
		manager.setCurrentFieldHistoricals(null);
	}

	private ActivityFieldsMD open(Intent intent) {
		return Robolectric.buildActivity(ActivityFieldsMD.class, intent).setup().get();
	}

	/** Lets background actions and image loads end and their results reach the screen. */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Up to 100 rounds, each sleeping 20 ms and moving the main looper clock 100 ms, so
		// delayed posts run too. Unlike the other waits in this suite, it fails the test if the
		// condition is still false at the end.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}

	private String stored(long fieldId, long itemId) {
		// Matches on field and item only and returns the first value, or null when there is no
		// row. The cursor is closed in finally even if reading throws.
		Cursor cursor = db.rawQuery("select value from FIELDHISTORICAL where fieldId = ? and itemId = ?", new String[]{"" + fieldId, "" + itemId});
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private String answer(int index) {
		return manager.getCurrentComponents().get(index).getAnswer();
	}

	/**
	 * Writes a 4x4 PNG into the cache directory and returns it as a result intent whose data is
	 * the file's URI. Every name gets the same bytes, so only the file name differs between calls.
	 */
	private static Intent file(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return new Intent().setData(Uri.fromFile(file));
	}

	@Test
	public void pagesAreFilledInSavedAndCleared() throws Exception {
		ActivityFieldsMD page0 = open(new FieldService(caller).createFieldsPageIntent(caller, 0, false));
		LinearLayout components = page0.findViewById(R.id.activity_fields_components);
		// Page 0 holds the first two fields, 101 and 102, as the stored answers checked later
		// confirm.
		assertEquals(2, components.getChildCount());
		// The first field's editor has focus because the section row sets
		// focusOnFirstEditableField.
		assertTrue(((LinearLayout) components.getChildAt(0)).getChildAt(1).hasFocus());
		assertEquals("Pump A", ((TextView) page0.findViewById(R.id.fields_fragment_item_header_item_description)).getText().toString());
		// On item 1, the first of the section's two items, the prior-item arrow has image alpha
		// 126.
		assertEquals(126, ((ImageView) page0.findViewById(R.id.fields_fragment_prior_item)).getImageAlpha());
		assertEquals(View.VISIBLE, page0.findViewById(R.id.activityFieldsMDNextPageButton).getVisibility());
		assertEquals("Next", ((TextView) page0.findViewById(R.id.activityFieldsMDNextPageButton)).getText().toString());
		// With nothing stored yet, the first page shows Next but neither Save nor the trash can.
		assertEquals(View.GONE, page0.findViewById(R.id.activityFieldsMDSaveButton).getVisibility());
		assertEquals(View.GONE, page0.findViewById(R.id.activityFieldsMDTrashCanButton).getVisibility());

		UMovApplication.getInstance().setNFCCollectedValue("TAG-7");
		// Result 1 copies the app's collected NFC value into the first field's editor.
		page0.onActivityResult(1, Activity.RESULT_OK, new Intent());
		assertEquals("TAG-7", ((EditText) ((LinearLayout) components.getChildAt(0)).getChildAt(1)).getText().toString());
		page0.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "42"));
		assertEquals("42", answer(1));
		// 500 breaks the validation, so the answer stays 42 and a dialog is shown.
		page0.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "500"));
		assertEquals("42", answer(1));
		assertNotNull(ShadowDialog.getLatestDialog());
		// With whatDoIfReturnsFalse 1 and showMessageAsToast, the same 500 is accepted and the
		// message comes as a toast instead.
		db.execSQL("update VALIDATIONEXPRESSION set whatDoIfReturnsFalse = 1, showMessageAsToast = 1");
		page0.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "500"));
		assertEquals("500", answer(1));
		assertEquals("Reading above 100", ShadowToast.getTextOfLatestToast());
		// Set back to 42 so the value saved by the next step passes the validation.
		page0.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "42"));

		// Next saves page 0's answers for item 1, finishes the screen and starts the same screen
		// at page 1.
		page0.onNextPageButton(null);
		idleUntil(page0::isFinishing);
		assertEquals("TAG-7", stored(101, 1));
		assertEquals("42", stored(102, 1));
		Intent next = shadowOf(page0).getNextStartedActivity();
		assertEquals(1, next.getIntExtra(ActivityFieldsMD.ID_EXTRA_CURRENT_PAGE, -1));

		ActivityFieldsMD page1 = open(next);
		page1.onActivityResult(4, Activity.RESULT_OK, file("camera.png"));
		// The camera result becomes a file path as the answer, and that file must hold data.
		assertTrue(new File(answer(0)).length() > 0);
		page1.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD",
				new UMovAddress("Rua A", "10", null, "Recife", "PE", null)));
		// The address answer is formatted as "street, number - city/state", leaving out the null
		// parts.
		assertEquals("Rua A, 10 - Recife/PE", answer(1));
		page1.onActivityResult(6, Activity.RESULT_OK, file("report.pdf"));
		assertTrue(answer(2).endsWith("report.pdf"));
		page1.onActivityResult(7, Activity.RESULT_OK, file("clip.mp4"));
		// This answer is set only after background work, so the test waits for it before saving.
		idleUntil(() -> answer(3) != null);
		// The last page shows Save where the earlier page showed Next.
		assertEquals("Save", ((TextView) page1.findViewById(R.id.activityFieldsMDSaveButton)).getText().toString());
		page1.onSaveButton(null);
		idleUntil(page1::isFinishing);
		assertEquals(answer(0), stored(104, 1));
		assertEquals(answer(3), stored(107, 1));

		// Page 0 is reopened after saving, and the trash can now shows because stored answers
		// exist.
		ActivityFieldsMD again = open(new FieldService(caller).createFieldsPageIntent(caller, 0, false));
		assertEquals(View.VISIBLE, again.findViewById(R.id.activityFieldsMDTrashCanButton).getVisibility());
		again.onTrashCanButton(null);
		// The trash can deletes item 1's stored answers and clears the components, which may
		// happen in the background.
		idleUntil(() -> stored(101, 1) == null && answer(0) == null);
		// Moving to the next item makes item 2 current and restarts the screen at page 0.
		again.findViewById(R.id.fields_fragment_next_item).performClick();
		idleUntil(again::isFinishing);
		assertEquals(2, manager.getCurrentItem().getId());
		assertEquals(0, shadowOf(again).getNextStartedActivity().getIntExtra(ActivityFieldsMD.ID_EXTRA_CURRENT_PAGE, -1));
	}

	@Test
	public void aLoneMultimediaFieldOpensFullScreen() throws Exception {
		// The extra marks a page whose only field is one multimedia URL field, opened full screen.
		Intent alone = new Intent(caller, ActivityFieldsMD.class).putExtra(ActivityFieldsMD.ID_EXTRA_HAS_ONLY_ONE_MULTIMEDIA_URL_FIELD_OPEN_IN_APP_ON_PAGE, true);
		// The components are set directly, so this test does not use the section's fields.
		manager.setCurrentComponents(List.of(multimedia("U", "http://127.0.0.1:1/manual")));
		ActivityFieldsMD web = open(alone);
		// A "U" component's URL loads into the full-screen WebView, and the bottom bar is hidden.
		// Only the loaded URL is checked.
		assertEquals("http://127.0.0.1:1/manual", shadowOf((WebView) web.findViewById(R.id.webViewFullScreen)).getLastLoadedUrl());
		assertEquals(View.GONE, web.findViewById(R.id.activityFieldsBottomBar).getVisibility());

		manager.setCurrentComponents(List.of(multimedia("I", file("m77.png").getDataString())));
		ActivityFieldsMD image = open(alone);
		View progress = image.findViewById(R.id.multimediaImageProgressBarFullScreen);
		// An "I" component loads its image in the background, and the progress bar is hidden once
		// it is in place.
		idleUntil(() -> progress.getVisibility() == View.GONE);
		ImageView imageView = image.findViewById(R.id.multimediaImageViewFullScreen);
		assertNotNull(imageView.getDrawable());
		imageView.performClick();
		idleUntil(() -> shadowOf(image).peekNextStartedActivity() != null);
		Intent shown = shadowOf(image).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shown.getAction());
		// Clicking the image starts ACTION_VIEW on a path ending in multimedia/m77, without the
		// PNG extension of the source file.
		assertTrue(shown.getData().getPath().endsWith("multimedia/m77"));
	}

	/**
	 * Builds a component through ComponentsFactory from a field that has only its type and subtype
	 * set, then gives it the URL as its answer.
	 */
	private TTComponent multimedia(String subType, String url) {
		Field field = new Field();
		field.setFieldType("M");
		field.setSubType(subType);
		TTComponent component = ComponentsFactory.getInstance().makeComponent(field, caller, manager);
		component.setAnswer(url);
		return component;
	}
}
