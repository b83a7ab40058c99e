/*
 * Stores and reads the answers given in the current activity historical. Every write builds its
 * key from the manager's current activity historical. Each save or delete then reloads all that
 * activity's rows into TaskExecutionManager. Callers read answers from that cached list, grouped
 * per section by item key and field id, so the reload after each write keeps the cache matching
 * the database.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.dao.FieldHistoricalDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The answers of the activity being executed (its activity historical), one FIELDHISTORICAL row
 * per section, item (and grouping duplicate) and field. The manager keeps them loaded.
 */
public class FieldHistoricalService extends CrudService<FieldHistorical> {

	/**
	 * The base class's DAO cast once, for the delete and retrieve-by-activity calls it alone
	 * offers.
	 */
	private FieldHistoricalDAO fieldHistoricalDAO;

	public FieldHistoricalService(Context context) {
		super(new FieldHistoricalDAO(context));
		fieldHistoricalDAO = (FieldHistoricalDAO) getDAO();
	}

	/**
	 * The loaded answers of the section by item ("itemId-groupingDuplicateItemId") and field id;
	 * null when none are loaded.
	 */
	public static Map<String, Map<Long, FieldHistorical>> retrieveCurrentFieldHistoricalsFromSection(long sectionId, TaskExecutionManager taskExecutionManager) {
		List<FieldHistorical> fieldHistoricals = taskExecutionManager.getCurrentFieldHistoricals();
		if (fieldHistoricals == null) {
			return null;
		}
		// Linked, so item keys keep the order in which their first answer appears in the manager's
		// list.
		Map<String, Map<Long, FieldHistorical>> byItem = new LinkedHashMap<String, Map<Long, FieldHistorical>>();
		for (FieldHistorical fieldHistorical : fieldHistoricals) {
			if (fieldHistorical.getSectionId() == sectionId) {
				// Item 12 with grouping duplicate 0 gives the key "12-0", so duplicates of one
				// item stay separate.
				String key = fieldHistorical.getItemId() + "-" + fieldHistorical.getGroupingDuplicateItemId();
				if (!byItem.containsKey(key)) {
					byItem.put(key, new HashMap<Long, FieldHistorical>());
				}
				// If two rows share item key and field id, the later one in the list replaces the
				// earlier.
				byItem.get(key).put(fieldHistorical.getFieldId(), fieldHistorical);
			}
		}
		return byItem;
	}

	/**
	 * By the description of their item, then in the order they were saved.
	 */
	public void sortByItemDescriptionAndLastModification(List<FieldHistorical> fieldHistoricals) {
		final ItemService itemService = new ItemService(getContext());
		// One lookup per historical, cached by item id, so the comparator does no database work
		// during the sort.
		final Map<Long, String> descriptions = new HashMap<Long, String>();
		for (FieldHistorical fieldHistorical : fieldHistoricals) {
			Item item = itemService.retrieveById(fieldHistorical.getItemId());
			// A missing item or description sorts as "", which comes before any non-empty
			// description.
			descriptions.put(fieldHistorical.getItemId(), item == null || item.getDescription() == null ? "" : item.getDescription());
		}
		Collections.sort(fieldHistoricals, new Comparator<FieldHistorical>() {
			public int compare(FieldHistorical first, FieldHistorical second) {
				int comparison = descriptions.get(first.getItemId()).compareTo(descriptions.get(second.getItemId()));
				// Equal descriptions fall back to ascending row id. Descriptions "Bolt", "Axle",
				// "Bolt" with ids 5, 9, 2 sort to Axle(9), Bolt(2), Bolt(5).
				return comparison != 0 ? comparison : Long.compare(first.getId(), second.getId());
			}
		});
	}

	/**
	 * The stored answer to the field for the item in the current activity, or null.
	 */
	public FieldHistorical retrieveCurrentFieldHistorical(long sectionId, long itemId, long fieldId, long groupingDuplicateItemId, TaskExecutionManager taskExecutionManager) {
		List<FieldHistorical> found = retrieve(createKey(sectionId, itemId, fieldId, groupingDuplicateItemId, taskExecutionManager)).getQueryResult();
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Sets every key column, including the current activity historical's id. The same object
	 * serves as a retrieve-by-example probe and as the row to be saved, so a manager with a
	 * current activity historical is required.
	 */
	private FieldHistorical createKey(long sectionId, long itemId, long fieldId, long groupingDuplicateItemId, TaskExecutionManager taskExecutionManager) {
		FieldHistorical fieldHistorical = new FieldHistorical();
		fieldHistorical.setActivityHistoricalId(taskExecutionManager.getCurrentActivityHistorical().getId());
		fieldHistorical.setSectionId(sectionId);
		fieldHistorical.setItemId(itemId);
		fieldHistorical.setFieldId(fieldId);
		fieldHistorical.setGroupingDuplicateItemId(groupingDuplicateItemId);
		return fieldHistorical;
	}

	/**
	 * Stores the component's answer for the item and reloads the activity's answers.
	 */
	public void saveFieldHistoricalToCurrentActivity(TTComponent component, Item item, Section section, TaskExecutionManager taskExecutionManager) {
		// Keyed by the item's grouping duplicate id too, so each duplicate of an item keeps its
		// own answer.
		FieldHistorical fieldHistorical = createKey(section.getId(), item.getId(), component.getSectionField().getId(), item.getGroupingDuplicateItemId(), taskExecutionManager);
		fieldHistorical.setValue(component.getAnswer());
		fieldHistorical.setListValue(component.getAnswerListValue());
		fieldHistorical.setLastValueSettedByValueExpressions(component.getLastValueSettedByValueExpressions());
		fieldHistorical.setFormattedListElementsWithAnswer(component.getFormattedListElementsWithAnswer());
		// createOrUpdate lets the first save of a field insert and later saves change that row.
		createOrUpdate(fieldHistorical);
		// Reloads the whole activity's answers after each single save, so several components saved
		// in a row reload once each.
		loadCurrentActivityFieldsHistorical(taskExecutionManager);
	}

	/**
	 * Removes the item's answers in the section from the current activity.
	 */
	public void deleteItemAnswers(Section section, Item item, TaskExecutionManager taskExecutionManager) {
		// Removes only this item and grouping duplicate in this section of the current activity;
		// the reload then drops them from the manager's list.
		fieldHistoricalDAO.deleteByItemAndSection(taskExecutionManager.getCurrentActivityHistorical().getId(), section.getId(), item.getId(), item.getGroupingDuplicateItemId());
		loadCurrentActivityFieldsHistorical(taskExecutionManager);
	}

	/**
	 * Replaces the manager's cached answers with every row of the current activity historical.
	 */
	public void loadCurrentActivityFieldsHistorical(TaskExecutionManager taskExecutionManager) {
		taskExecutionManager.setCurrentFieldHistoricals(fieldHistoricalDAO.retrieveByActivityHistorical(taskExecutionManager.getCurrentActivityHistorical().getId()).getQueryResult());
	}
}
