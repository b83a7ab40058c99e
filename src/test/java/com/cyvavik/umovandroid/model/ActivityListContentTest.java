/*
 * Checks that ActivityListContent builds list rows from custom entity entries as a ListDataSource
 * directs, and that the rows survive a round trip through ListableObject, keeping ids and shown
 * values.
 */
package com.cyvavik.umovandroid.model;

import static org.junit.Assert.assertEquals;

import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.listdatasource.ListDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityListContentTest {

	private static CustomEntityEntry entry(long id, String values) {
		CustomEntityEntry entry = new CustomEntityEntry();
		entry.setId(id);
		entry.setCustomFieldsAsString(values);
		return entry;
	}

	@Test
	public void listRowsAreBuiltFromCustomEntityEntries() {
		CustomEntity stores = new CustomEntity();
		stores.setCustomFieldsAsString("1=Code;2=Name;3=City");
		// The field ids refer to the entity's fields "1=Code;2=Name;3=City". As the asserts show,
		// field 1 supplies the alternative id, fields 2 and 3 the shown value, and field 3 the
		// order value.
		ListDataSource dataSource = new ListDataSource(RuntimeEnvironment.getApplication(), "1", new String[]{"2", "3"}, "3");

		// Only entries 11 and 14 become rows. Entry 12 has empty shown fields and entry 13 has no
		// code. "S1 " is trimmed, and entry 14 lacks a city, so its shown value is just the name.
		ActivityListContent content = new ActivityListContent(RuntimeEnvironment.getApplication(), stores, Arrays.asList(
				entry(11, "1=S1 ;2=North store;3=Recife"),
				entry(12, "1=S2;2=;3="),
				entry(13, "2=No code;3=Natal"),
				entry(14, "1=S4;2=South store")), dataSource);

		assertEquals(2, content.getElements().size());
		ActivityListContent.ActivityListContentElement first = content.getElements().get(0);
		assertEquals(11, first.getId());
		assertEquals("S1", first.getAlternativeId());
		assertEquals("North store, Recife", first.getExternalValue());
		assertEquals("Recife", first.getOrderColumnValue());
		assertEquals("South store", content.getElements().get(1).getExternalValue());
		assertEquals(Arrays.asList("Name", "City"), content.getFieldsNamesToShow());

		ListableObject listable = content.toListableObject();
		// The listable's identifiers are the rows' alternative ids, in row order.
		assertEquals(Arrays.asList("S1", "S4"), listable.getListIdentifiers());
		// Rebuilding from the listable keeps both the shown value and the numeric id.
		ActivityListContent again = new ActivityListContent(listable);
		assertEquals("South store", again.getElements().get(1).getExternalValue());
		assertEquals(14, again.getElements().get(1).getId());
	}
}
