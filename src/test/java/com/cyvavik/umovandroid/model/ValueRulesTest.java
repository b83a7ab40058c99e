/*
 * Unit checks of how model objects interpret their stored strings and flags: photo tips, completed
 * sections and item groups of a historical, custom fields, list rows converted to and from
 * ListableObject and JSON, and the decisions of validation expressions. Each test sets values
 * through setters and reads back what the getters derive.
 */
package com.cyvavik.umovandroid.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.ExpressionVO;
import com.cyvavik.umovandroid.lib.vo.ListableObject;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The value rules of activity tasks, historicals, custom entities, list rows and expressions. */
@RunWith(RobolectricTestRunner.class)
public class ValueRulesTest {

	@Test
	public void activityTaskPhotoTipsAndStructuralFunction() {
		ActivityTask activityTask = new ActivityTask();
		// Entries are split on ";" and the number comes before the first "@". "x" has no number
		// and is dropped, leaving two tips, and the text after the first "@" stays whole as
		// "Back@left".
		activityTask.setPhotoTips("1@Front;2@Back@left;x");
		List<PhotoTip> tips = activityTask.getPhotoTipsByList();
		assertEquals(2, tips.size());
		assertEquals(2, tips.get(1).getPhotoNumber());
		assertEquals("Back@left", tips.get(1).getTip());
		activityTask.setActivityTaskTemplateType(ActivityTaskStructuralFunctionType.CHECKIN.getType());
		assertTrue(activityTask.isCheckinStructuralFunction());
		assertFalse(activityTask.isCheckoutStructuralFunction());
	}

	@Test
	public void activityHistoricalCompletedSectionsAndItemGroups() {
		ActivityHistorical historical = new ActivityHistorical();
		// The trailing ";" adds no empty id, so adding 9 gives three ids in all.
		historical.setCompletedSectionsIdsList("3;7;");
		historical.addCompletedSectionId(9);
		assertTrue(historical.containsCompletedSectionId(7));
		assertEquals(3, historical.getCompletedSectionsIdsList().split(";").length);
		// Groups are stored as "a|b|c;". Removing by first value 5 drops only that group and
		// leaves "15|2|9;".
		historical.addCompletedItemGroup(5, 2, 9);
		historical.addCompletedItemGroup(15, 2, 9);
		historical.removeCompletedItemGroups(5);
		assertEquals("15|2|9;", historical.getCompletedItemGroupsList());
	}

	@Test
	public void customEntityParsesItsCustomFieldsOnDemand() {
		CustomEntity customEntity = new CustomEntity();
		customEntity.setCustomFieldsAsString("1=Red;2=Blue");
		assertEquals("Blue", customEntity.getCustomFields().get("2"));
		// Setting a new string reparses it, so the earlier fields are gone and only one remains.
		customEntity.setCustomFieldsAsString("3=Green");
		assertEquals(1, customEntity.getCustomFields().size());
	}

	@Test
	public void listRowsFromAListableObjectAndBack() {
		ListableObject listable = new ListableObject();
		SimpleModel model = new SimpleModel("A1", "Apple", "");
		// 5000000000 is beyond the int range, so the round trip proves the id is kept as a long.
		model.setId(5000000000L);
		listable.add(model);
		ActivityListContent content = new ActivityListContent(listable);
		assertEquals("Apple", content.getElements().get(0).getExternalValue());
		SimpleModel back = content.toListableObject().get(0);
		assertEquals(5000000000L, back.getId());
		assertEquals("A1", back.getAlternativeId());

		SimpleModel copy = new SimpleModel();
		// A JSON round trip through a fresh model keeps the description.
		copy.fromJsonObject(back.toJsonObject());
		assertEquals("Apple", copy.getDescription());

		// A link's last path piece is its id, before any query.
		assertEquals("77", new SimpleModel("http://host/img/77?size=2").getAlternativeId());
		SimpleModel link = new SimpleModel("http://host/img/78");
		assertEquals("78", link.getAlternativeId());
		// The description keeps the full link while the id is its last path piece.
		assertEquals("http://host/img/78", link.getDescription());
	}

	@Test
	public void validationExpressionDecisions() {
		ValidationExpressionVO vo = new ValidationExpressionVO();
		vo.setObjectType(ExpressionVO.FIELD);
		vo.setMoment(ExpressionVO.MOMENT_WHEN_FIELD_IS_VISIBLE);
		// Hiding while keeping the value counts as hiding the field, not as blocking.
		vo.setWhatDoIfReturnsFalse(ValidationExpressionVO.IF_FALSE_MUST_HIDE_FIELD_BUT_KEEP_VALUE);
		assertTrue(vo.mustHideFieldIfReturnFalse());
		assertFalse(vo.mustBlockIfReturnsFalse());
		// For a section checked when its items show, the same false result means hiding the item.
		vo.setObjectType(ExpressionVO.SECTION);
		vo.setMoment(ExpressionVO.MOMENT_WHEN_SHOW_ITEMS);
		assertTrue(vo.mustHideItemIfReturnFalse());
	}
}
