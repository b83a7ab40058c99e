/*
 * Drives ActivityFieldManipulator, the layer that lets expressions read, write, hide and show
 * activity fields, against a prepared TaskExecutionManager and database. A field with a component
 * on screen is read and written through that component. A field without one is stored in
 * FIELDHISTORICAL under activity historical 9 and the current item, or under the default item when
 * the rules below apply. Failures come back as FieldManipulationException codes, and visibility
 * changes reach the component's view.
 */
package com.cyvavik.umovandroid.expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActivityFieldManipulatorTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SQLiteDatabase db = DataBaseManager.getInstance(context).getSqLiteDatabase();

	/**
	 * Builds a field with only what the manipulator reads: id, owning section, type letter and
	 * maximum size.
	 */
	private static Field field(long id, long sectionId, String type, int size) {
		Field field = new Field();
		field.setId(id);
		field.setSectionId(sectionId);
		field.setFieldType(type);
		field.setFieldSize(size);
		field.setDescription("Field " + id);
		return field;
	}

	/**
	 * Reads back what the manipulator stored for activity historical 9, returning null when no row
	 * exists; the cursor is closed even if the read throws.
	 */
	private String stored(long fieldId, long itemId) {
		Cursor cursor = db.rawQuery("select value from FIELDHISTORICAL where activityHistoricalId = 9 and fieldId = ? and itemId = ?",
				new String[]{String.valueOf(fieldId), String.valueOf(itemId)});
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private interface Call {
		void run() throws FieldManipulationException;
	}

	/**
	 * Passes only when the call throws with exactly this code; returning normally fails the test.
	 */
	private static void expectCode(int code, Call call) {
		try {
			call.run();
			fail("code " + code + " expected");
		} catch (FieldManipulationException e) {
			assertEquals(code, e.getCode());
		}
	}

	@Test
	public void fieldValuesAreReadAndSetThroughExpressions() throws Exception {
		DataBaseManager.getInstance(context).deleteTablesContentOnDataReset(true);
		// System parameters are cached, so they are released to pick up the default item id saved
		// just below.
		SystemParametersService.releaseInstanceSystemParameters();
		// Section 5 has an item link and section 6 has none, which decides which item a stored
		// value belongs to.
		db.execSQL("insert into SECTION (id, description) values (5, 'Checks'), (6, 'Summary')");
		db.execSQL("insert into SECTIONITEM (sectionId, itemId) values (5, 1)");
		SystemParameters parameters = new SystemParametersService(context).getSystemParameters();
		// The default item 900 is the item used for section 6's field, whose section has no items.
		parameters.setDefaultItemId(900);
		new SystemParametersService(context).update(parameters);

		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		ActivityHistorical historical = new ActivityHistorical();
		historical.setId(9);
		manager.setCurrentActivityHistorical(historical);
		Section section = new Section();
		section.setId(5);
		manager.setCurrentSection(section);
		Item item = new Item();
		item.setId(1);
		manager.setCurrentItemForExpression(item);
		Field price = field(101, 5, "N", 3);
		price.setDecimalSize(2);
		Field note = field(102, 5, "A", 4);
		Field summary = field(201, 6, "A", 10);
		// The manipulator resolves ids only among these three fields; 999 is not one of them.
		manager.setCurrentActivityFields(Arrays.asList(price, note, summary));
		TTComponent onScreen = new TTComponent(price, context, manager);
		onScreen.setAnswer("12.5");
		// Only the price field has a component, so it is the only field read and written through
		// the screen.
		manager.setCurrentComponents(Collections.singletonList(onScreen));

		ActivityFieldManipulator manipulator = new ActivityFieldManipulator(context, manager);
		// Reads the answer typed into the component, not any stored row.
		assertEquals("12.5", manipulator.getFieldValue(101, false).toString());
		manipulator.setValueToField(101, new ExpressionValue("7"));
		// The new value goes straight into the on-screen component.
		assertEquals("7", onScreen.getAnswer());

		manipulator.setValueToField(102, new ExpressionValue("ok"));
		// With no component, the note is saved for the current item 1, and reading it returns the
		// stored row.
		assertEquals("ok", stored(102, 1));
		assertEquals("ok", manipulator.getFieldValue(102, false).toString());

		// "too long" has 8 characters while the note's size is 4, so the write is refused with
		// code 3.
		expectCode(3, () -> manipulator.setValueToField(102, new ExpressionValue("too long")));
		// An id outside the current activity fields fails with code 2.
		expectCode(2, () -> manipulator.getFieldValue(999, false));

		// Outside any section the field of a section without items is kept for the default item.
		manager.setCurrentSection(null);
		manipulator.setValueToField(201, new ExpressionValue("done"));
		// Without a current section, section 6's field is stored for default item 900.
		assertEquals("done", stored(201, 900));
		// Without a current section, the note's section 5, which does have items, refuses the
		// write with code 1.
		expectCode(1, () -> manipulator.setValueToField(102, new ExpressionValue("x")));

		// With another section current, the field's own section keeps the value for the default item.
		manager.setCurrentSection(section);
		manipulator.setValueToField(201, new ExpressionValue("again"));
		assertEquals("again", stored(201, 900));
		// The row keeps section 6, the field's own section, not the current section 5.
		assertEquals(6, android.database.DatabaseUtils.longForQuery(db, "select sectionId from FIELDHISTORICAL where fieldId = 201", null));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The component needs a view, created inside a live activity, before hiding or showing can
		// change anything.
		View view = onScreen.createView(activity, false);
		manipulator.hideField(101);
		assertEquals(View.GONE, view.getVisibility());
		// Hiding both sets the view to GONE and removes the field from validations; showing
		// restores both.
		assertFalse(manipulator.isFieldVisibleForValidations(101));
		manipulator.showField(101);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(manipulator.isFieldVisibleForValidations(101));
	}
}
