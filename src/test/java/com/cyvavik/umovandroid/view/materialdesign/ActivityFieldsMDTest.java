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
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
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

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ActivityFieldsMDTest {

	private SQLiteDatabase db;
	private TaskExecutionManager manager = TaskExecutionManager.getInstance();
	private Activity caller;

	private void field(long id, String type, int order, int inputMethod) {
		db.execSQL("insert into FIELD (id, sectionId, description, fieldType, fieldSize, orderIndex, inputMethod, visible, editable) values (?, 5, ?, ?, 20, ?, ?, 1, 1)",
				new Object[]{id, "Field " + id, type, order, inputMethod});
	}

	@Before
	public void executeAnActivity() {
		db = DataBaseManager.getInstance(RuntimeEnvironment.getApplication()).getSqLiteDatabase();
		db.execSQL("insert into SECTION (id, description, activityTaskId, focusOnFirstEditableField, canAlternateItemsOnFieldsScreen) values (5, 'Pumps', 3, 1, 1)");
		db.execSQL("insert into ITEM (id, description, additionalInfo) values (1, 'Pump A', 'Basement'), (2, 'Pump B', null)");
		db.execSQL("insert into SECTIONITEM (sectionId, itemId) values (5, 1), (5, 2)");
		field(101, "A", 1, 0);
		field(102, "N", 2, 1);
		field(103, "P", 3, 0);
		field(104, "I", 4, 0);
		field(105, "R", 5, 0);
		field(106, "DC", 6, 0);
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
		manager.setCurrentFieldHistoricals(null);
	}

	private ActivityFieldsMD open(Intent intent) {
		return Robolectric.buildActivity(ActivityFieldsMD.class, intent).setup().get();
	}

	/** Runs the background action and what it posts back, returning the screen it opened. */
	private static Intent waitForAction(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	private String stored(long fieldId, long itemId) {
		Cursor cursor = db.rawQuery("select value from FIELDHISTORICAL where fieldId = ? and itemId = ?", new String[]{"" + fieldId, "" + itemId});
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private static Intent result(String extra, String value) {
		return new Intent().putExtra(extra, value);
	}

	@Test
	public void pagesAreFilledInSavedAndCleared() throws Exception {
		ActivityFieldsMD page0 = open(new FieldService(caller).createFieldsPageIntent(caller, 0, false));
		LinearLayout components = page0.findViewById(R.id.activity_fields_components);
		assertEquals(2, components.getChildCount());
		assertEquals("Pump A", ((TextView) page0.findViewById(R.id.fields_fragment_item_header_item_description)).getText().toString());
		assertEquals("Basement", ((TextView) page0.findViewById(R.id.additionalItemInfo)).getText().toString());
		assertEquals(126, ((ImageView) page0.findViewById(R.id.fields_fragment_prior_item)).getImageAlpha());
		assertEquals(View.VISIBLE, page0.findViewById(R.id.activityFieldsMDNextPageButton).getVisibility());
		assertEquals(View.GONE, page0.findViewById(R.id.activityFieldsMDSaveButton).getVisibility());
		assertEquals(View.GONE, page0.findViewById(R.id.activityFieldsMDTrashCanButton).getVisibility());

		EditText serial = (EditText) ((LinearLayout) components.getChildAt(0)).getChildAt(1);
		assertTrue(serial.hasFocus());
		serial.setText("SN-1");
		TTComponent reading = manager.getCurrentComponents().get(1);
		page0.onActivityResult(2, Activity.RESULT_OK, result("SCAN_RESULT", "42"));
		assertEquals("42", reading.getAnswer());
		page0.onActivityResult(2, Activity.RESULT_OK, result("SCAN_RESULT", "500"));
		assertEquals("42", reading.getAnswer());
		assertNotNull(ShadowDialog.getLatestDialog());

		page0.onNextPageButton(null);
		Intent next = waitForAction(page0);
		assertEquals("SN-1", stored(101, 1));
		assertEquals("42", stored(102, 1));
		assertEquals(1, next.getIntExtra(ActivityFieldsMD.ID_EXTRA_CURRENT_PAGE, -1));

		ActivityFieldsMD page1 = open(next);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[]{1, 2, 3});
		out.close();
		page1.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		String photo = manager.getCurrentComponents().get(0).getAnswer();
		assertEquals(3, new File(photo).length());
		page1.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("UMOVADDRESS_TO_SEND_FOR_ADDRESS_FIELD",
				new UMovAddress("Rua A", "10", null, "Recife", "PE", null)));
		assertEquals("Rua A, 10 - Recife/PE", manager.getCurrentComponents().get(1).getAnswer());
		page1.onActivityResult(6, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(manager.getCurrentComponents().get(2).getAnswer().endsWith("camera.jpg"));
		assertEquals(View.VISIBLE, page1.findViewById(R.id.activityFieldsMDSaveButton).getVisibility());
		page1.onSaveButton(null);
		waitForAction(page1);
		assertEquals(photo, stored(104, 1));
		assertTrue(page1.isFinishing());

		ActivityFieldsMD again = open(new FieldService(caller).createFieldsPageIntent(caller, 0, false));
		assertEquals("SN-1", manager.getCurrentComponents().get(0).getAnswer());
		assertEquals(View.VISIBLE, again.findViewById(R.id.activityFieldsMDTrashCanButton).getVisibility());
		again.onTrashCanButton(null);
		waitForAction(again);
		assertNull(stored(101, 1));
		assertNull(manager.getCurrentComponents().get(0).getAnswer());

		again.findViewById(R.id.fields_fragment_next_item).performClick();
		Intent nextItem = waitForAction(again);
		assertEquals(2, manager.getCurrentItem().getId());
		assertEquals(0, nextItem.getIntExtra(ActivityFieldsMD.ID_EXTRA_CURRENT_PAGE, -1));
	}
}
