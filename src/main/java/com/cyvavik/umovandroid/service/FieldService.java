/*
 * Splits a section's fields into pages and builds the components and screen intent for one page.
 * Pages come from the manager's loaded activity fields; a page-break field closes the page being
 * filled. Opening a page fills each component with its stored answer and records the components,
 * item and page in the shared managers. The intent carries the extras that decide previous and
 * next navigation. Saving writes each current component's answer back.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umovandroid.component.ComponentsFactory;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFieldsMD;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of the activity being executed and the pages of a section: its fields in order,
 * a field of type P (not shown) starting a new page.
 */
public class FieldService {

	/**
	 * Page-break fields only split pages; getPages never puts one in a page.
	 */
	public static final String PAGE_BREAK_FIELD_TYPE = "P";

	private Context context;
	private FieldDAO fieldDAO;

	public FieldService(Context context) {
		this.context = context;
		this.fieldDAO = new FieldDAO(context);
	}

	public DataResult<Field> loadCurrentActivityFields(ActivityTask activityTask) {
		return fieldDAO.retrieveByActivityTask(activityTask.getId());
	}

	/**
	 * The first field of the sections with the structural function, or null.
	 */
	public Field retrieveStructuralFunctionField(List<Section> sections, FieldStructuralFunctionsType structuralFunction) {
		for (Section section : sections) {
			for (Field field : fieldDAO.retrieveBySection(section.getId()).getQueryResult()) {
				if (structuralFunction.name().equals(field.getStructuralFunction())) {
					return field;
				}
			}
		}
		return null;
	}

	/**
	 * True when the item on screen has answers: stored ones in the section or typed ones.
	 */
	public boolean mustShowButtonToClearEditedFields(TaskExecutionManager taskExecutionManager) {
		// Stored answers are checked only when an item is current and the answers are loaded;
		// typed answers are checked either way.
		Item item = taskExecutionManager.getCurrentItem();
		if (item != null && taskExecutionManager.getCurrentFieldHistoricals() != null) {
			for (FieldHistorical fieldHistorical : taskExecutionManager.getCurrentFieldHistoricals()) {
				// Matches section and item id only, so an answer of any grouping duplicate of the
				// item counts.
				if (fieldHistorical.getSectionId() == taskExecutionManager.getCurrentSection().getId() && fieldHistorical.getItemId() == item.getId()
						&& !TextUtils.isEmpty(fieldHistorical.getValue())) {
					return true;
				}
			}
		}
		// Typed answers on the open page count even before they are saved.
		if (taskExecutionManager.getCurrentComponents() != null) {
			for (TTComponent component : taskExecutionManager.getCurrentComponents()) {
				if (!TextUtils.isEmpty(component.getAnswer())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Fields of other sections are skipped, the manager's order is kept, and breaks never make
	 * empty pages. Fields A, P, B, C, P, P, D give [A], [B, C], [D]. A section with no fields
	 * gives an empty list.
	 */
	public List<List<Field>> getPages(Section section, TaskExecutionManager taskExecutionManager) {
		List<List<Field>> pages = new ArrayList<List<Field>>();
		List<Field> page = new ArrayList<Field>();
		for (Field field : taskExecutionManager.getCurrentActivityFields()) {
			if (field.getSectionId() != section.getId()) {
				continue;
			}
			// A break closes the page only if it holds fields, so leading or repeated breaks add
			// nothing.
			if (PAGE_BREAK_FIELD_TYPE.equals(field.getFieldType())) {
				if (!page.isEmpty()) {
					pages.add(page);
				}
				page = new ArrayList<Field>();
			} else {
				page.add(field);
			}
		}
		// The fields after the last break form the final page.
		if (!page.isEmpty()) {
			pages.add(page);
		}
		return pages;
	}

	/**
	 * Makes the components of the page for the current item, with its stored answers, and the
	 * intent of the fields screen showing them.
	 */
	public Intent createFieldsPageIntent(Activity activity, int page, boolean mustBackToSectionsAndConference) {
		// Reads the current section and item from the singleton manager, so both must be set
		// before this is called, and page must be an index into getPages.
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		Section section = manager.getCurrentSection();
		Item item = manager.getCurrentItem();
		List<List<Field>> pages = getPages(section, manager);
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(context);
		List<TTComponent> components = new ArrayList<TTComponent>();
		// Sized to the page so each field id can sit at the index its component takes in the list.
		long[] fieldsIds = new long[pages.get(page).size()];
		for (Field field : pages.get(page)) {
			TTComponent component = ComponentsFactory.getInstance().makeComponent(field, activity, manager);
			// Looked up for the exact item and grouping duplicate on screen; a field without a
			// stored row keeps the component's default answer.
			FieldHistorical stored = fieldHistoricalService.retrieveCurrentFieldHistorical(section.getId(), item.getId(), field.getId(), item.getGroupingDuplicateItemId(), manager);
			if (stored != null) {
				// The stored value is passed as the first two arguments.
				component.setAnswer(stored.getValue(), stored.getValue(), stored.getListValue());
			}
			component.setValueChangedByUserOrExpressionValue(FieldsPagesManager.getInstance());
			component.setExpressionsController(ExpressionsController.getInstance(activity));
			// components.size() is read before the add, so the id goes to the same index as its
			// component.
			fieldsIds[components.size()] = field.getId();
			components.add(component);
		}
		// The manager is updated only after all components are built, so the expressions
		// controller below sees the new page's state.
		manager.setCurrentComponents(components);
		manager.setCurrentItemForExpression(item);
		manager.setCurrentPage(page);
		// Gets the page's field ids after the manager holds the new components, item and page.
		ExpressionsController.getInstance(activity).setCurrentEditableFieldsIds(fieldsIds, manager);
		FieldsPagesManager.getInstance().setLastVisiblePage(page);

		// Sections using the default item have no item list, so itemIndex stays -1 and both item
		// buttons are off.
		List<Item> items = section.isUsesDefaultItem() ? new ArrayList<Item>() : new ItemService(context).retrieveItemsFromSection(section, manager);
		// -1 when the current item is absent from the list; with duplicate ids the last match
		// wins.
		int itemIndex = -1;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getId() == item.getId()) {
				itemIndex = i;
			}
		}
		// True only for a page holding one component whose field type is "M".
		boolean onlyOneMultimedia = components.size() == 1 && "M".equals(components.get(0).getSectionField().getFieldType());
		// With 3 pages and page 2, previous page is true and next page false. With item index 0 of
		// 4, previous item is false and next item true.
		return new Intent(activity, ActivityFieldsMD.class)
				.putExtra(ActivityFieldsMD.ID_EXTRA_CURRENT_PAGE, page)
				.putExtra(ActivityFieldsMD.ID_EXTRA_HAS_PREVIOUS_PAGE, page > 0)
				.putExtra(ActivityFieldsMD.ID_EXTRA_HAS_NEXT_PAGE, page < pages.size() - 1)
				.putExtra(ActivityFieldsMD.ID_EXTRA_HAS_PREVIOUS_ITEM, itemIndex > 0)
				.putExtra(ActivityFieldsMD.ID_EXTRA_HAS_NEXT_ITEM, itemIndex >= 0 && itemIndex < items.size() - 1)
				.putExtra(ActivityFieldsMD.ID_EXTRA_MUST_BACK_TO_SECTIONS_AND_CONFERENCE, mustBackToSectionsAndConference)
				.putExtra(ActivityFieldsMD.ID_EXTRA_HAS_ONLY_ONE_MULTIMEDIA_URL_FIELD_OPEN_IN_APP_ON_PAGE, onlyOneMultimedia);
	}

	/**
	 * Stores the answers on the page for the current item.
	 */
	public void saveCurrentComponentsAnswers(TaskExecutionManager taskExecutionManager) {
		// Saves each component in turn; each save also reloads the manager's answers.
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(context);
		for (TTComponent component : taskExecutionManager.getCurrentComponents()) {
			fieldHistoricalService.saveFieldHistoricalToCurrentActivity(component, taskExecutionManager.getCurrentItem(), taskExecutionManager.getCurrentSection(), taskExecutionManager);
		}
	}
}
