/*
 * Checks that a validation expression stored for a section becomes a SQL filter on the items that
 * ItemService returns for that section. Each test item gets a numeric size (custom field 7, kept
 * as the external value) and a code (custom field 8, kept as the internal value), and is linked to
 * sections 5 to 9. Each section then gets its own expression row, so every assertion checks one
 * rule against the same three items. The test compares the item descriptions that come back, in
 * the order the service returns them.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ItemService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ValidationExpressionWhenShowItemsCriteriaTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SQLiteDatabase db = DataBaseManager.getInstance(context).getSqLiteDatabase();

	/**
	 * Writes one ITEM row, its size and code values, and one SECTIONITEM link per section id
	 * given, so an item can take part in several independent section checks.
	 */
	private void item(long id, String description, String code, String size, long... sections) {
		db.execSQL("insert into ITEM (id, description) values (?, ?)", new Object[]{id, description});
		// The size goes only into externalValue, with a null internalValue, so size rules must
		// compare the cast external value.
		db.execSQL("insert into CUSTOMFIELDVALUE (entityId, customFieldId, internalValue, externalValue) values (?, 7, null, ?)", new Object[]{id, size});
		// The code goes into internalValue, with a derived text in externalValue, so a list rule
		// that matches by code must read the internal value.
		db.execSQL("insert into CUSTOMFIELDVALUE (entityId, customFieldId, internalValue, externalValue) values (?, 8, ?, ?)", new Object[]{id, code, description + " code"});
		for (long section : sections) {
			db.execSQL("insert into SECTIONITEM (sectionId, itemId) values (?, ?)", new Object[]{section, id});
		}
	}

	/**
	 * Attaches one expression row to a section, with the other columns fixed to the values used
	 * for every case here; the sentence "V" or "F" picks a positive or negative rule.
	 */
	private void expression(long sectionId, String expression, String sentence) {
		db.execSQL("insert into VALIDATIONEXPRESSION (objectType, objectId, moment, expression, whatDoIfReturnsFalse, negativeOrPositiveSentence) values (2, ?, 3, ?, 2, ?)",
				new Object[]{sectionId, expression, sentence});
	}

	/**
	 * Loads the section's items through the service and keeps only their descriptions, so
	 * assertions compare plain names in returned order.
	 */
	private List<String> shownItems(long sectionId) {
		Section section = new Section();
		section.setId(sectionId);
		List<String> shown = new ArrayList<>();
		for (Item item : new ItemService(context).retrieveItemsFromSection(section, TaskExecutionManager.getInstance())) {
			shown.add(item.getDescription());
		}
		return shown;
	}

	@Test
	public void aValidationExpressionBecomesTheItemFilterOverRealItems() {
		// Clears all reset tables, including the ones cleared only on a full reset, so no rows
		// from earlier tests change which items are shown.
		DataBaseManager.getInstance(context).deleteTablesContentOnDataReset(true);
		db.execSQL("insert into CUSTOMFIELD (centralId, type, description) values (7, 'N', 'Size')");
		db.execSQL("insert into CUSTOMFIELD (centralId, type, description) values (8, 'A', 'Code')");
		item(1, "Bolt", "S1", "5", 5, 6, 7, 8, 9);
		item(2, "Nut", "S2", "10", 5, 6, 7, 8, 9);
		item(3, "Screw", "S3", "20", 5, 6, 7, 8, 9);

		// Wrong when 10 > size: the item is written first, so the operator is mirrored, and the
		// item whose size equals 10 stays.
		ValidationExpressionVO vo = new ValidationExpressionVO();
		vo.setExpression("10|gr|item.customField.7");
		vo.setNegativeOrPositiveSentence("F");
		// Builds the SQL directly, without going through the service, so the mirrored operator can
		// be checked in the generated text.
		String sql = new ValidationExpressionWhenShowItemsCriteria(context).createValueStatementWithExpression(vo, TaskExecutionManager.getInstance());
		assertTrue(sql, sql.contains("cast(coalesce(CFV.externalValue, '') as number) < 10"));
		expression(5, "10|gr|item.customField.7", "F");
		// Sizes are 5, 10 and 20; the rule is wrong where 10 > size, so only Bolt (5) is hidden,
		// and Nut (10) and Screw (20) remain.
		assertEquals(List.of("Nut", "Screw"), shownItems(5));
		// Valid when the size is above or below 10: a positive rule hides the items that fail it,
		// those equal to 10 included, whichever side the item is written on.
		expression(7, "item.customField.7|gr|10", "V");
		// Size above 10 holds only for Screw (20); Nut at exactly 10 fails the strict comparison
		// and is hidden.
		assertEquals(List.of("Screw"), shownItems(7));
		expression(8, "10|gr|item.customField.7", "V");
		// Here 10 > size holds only for Bolt (5), so Nut (10) and Screw (20) are hidden.
		assertEquals(List.of("Bolt"), shownItems(8));

		// Valid when the code is among S1 and S3: a positive "contains" arrives as "not in" and
		// still compares the codes (internal values) as a list.
		expression(6, "split(S1,S3)|contains|item.customField.8", "V");
		// Codes S1 and S3 belong to Bolt and Screw; Nut's S2 is not in the list and is dropped.
		assertEquals(List.of("Bolt", "Screw"), shownItems(6));

		// A rule on a custom field this device does not hold hides no item.
		expression(9, "item.customField.99|eq|5", "F");
		// No CUSTOMFIELD 99 was inserted, so the rule adds no restriction and all three items come
		// back.
		assertEquals(List.of("Bolt", "Nut", "Screw"), shownItems(9));
	}
}
