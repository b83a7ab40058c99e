/*
 * Checks that DatasetColumnOrderOnListFieldManager sorts four parallel lists together. The sort
 * key is the identifier or the value, depending on the field's datasetColumnOrderOnListField.
 */
package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;

import com.cyvavik.umovandroid.model.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatasetColumnOrderOnListFieldManagerTest {

	/**
	 * The values are copied into an ArrayList, so the manager gets lists that can grow, unlike the
	 * fixed-size list from Arrays.asList.
	 */
	private static List<String> list(String... values) {
		return new ArrayList<>(Arrays.asList(values));
	}

	@Test
	public void aDatasetIsOrderedNumericallyByIdentifierAndAlphabeticallyByValue() {
		Field field = new Field();
		field.setListData("C:colors");
		DatasetColumnOrderOnListFieldManager byIdentifier = new DatasetColumnOrderOnListFieldManager(field,
				list("10", "9", "100"), list("ten", "nine", "hundred"), list("o10", "o9", "o100"), list("", "", ""));
		// With the default column, identifiers compare as numbers. That gives 9, 10, 100 instead
		// of the string order 10, 100, 9, and values and object ids follow their identifiers.
		byIdentifier.doOrder();
		assertEquals(Arrays.asList("9", "10", "100"), byIdentifier.getOrderedIdentifiers());
		assertEquals(Arrays.asList("nine", "ten", "hundred"), byIdentifier.getOrderedValues());
		assertEquals(Arrays.asList("o9", "o10", "o100"), byIdentifier.getOrderedObjectsIds());

		// Column 1 sorts by value, ignoring case and accents, so "água" comes before "Banana" and
		// "Zebra". Plain string order would put it last. Identifiers follow as 2, 3, 1.
		field.setDatasetColumnOrderOnListField(1);
		DatasetColumnOrderOnListFieldManager byValue = new DatasetColumnOrderOnListFieldManager(field,
				list("1", "2", "3"), list("Zebra", "água", "Banana"), list("a", "b", "c"), list("", "", ""));
		byValue.doOrder();
		assertEquals(Arrays.asList("água", "Banana", "Zebra"), byValue.getOrderedValues());
		assertEquals(Arrays.asList("2", "3", "1"), byValue.getOrderedIdentifiers());
	}
}
