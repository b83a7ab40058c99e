/*
 * Moves the fields screen to a neighbouring item of the current section when a header arrow is
 * clicked, running the action through execute.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.view.View;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.ItemService;

import java.util.List;

/**
 * The header arrows: the answers are stored (not in a consultation) and the same page opens for the
 * next (direction 1) or previous (-1) item of the section.
 */
public class ActionActivityFieldsChangeItem extends ActionActivityFields implements View.OnClickListener {

	private int direction;
	private boolean consultationSection;

	public ActionActivityFieldsChangeItem(Activity activity, int page, int direction, boolean consultationSection, boolean lastPage) {
		super(activity, page);
		this.direction = direction;
		this.consultationSection = consultationSection;
	}

	@Override
	public void onClick(View v) {
		execute();
	}

	@Override
	public void doAction() {
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		if (!consultationSection) {
			saveAnswers();
		}
		List<Item> items = new ItemService(getActivity()).retrieveItemsFromSection(manager.getCurrentSection(), manager);
		for (int i = 0; i < items.size(); i++) {
			// The current item is found by id, and the move happens only when the neighbour
			// exists. With items A, B, C and B current, direction -1 selects A at index 0 and
			// reopens the same page number. With C current, direction 1 finds no neighbour,
			// nothing opens, and the answers already stored stay stored.
			if (items.get(i).getId() == manager.getCurrentItem().getId() && i + direction >= 0 && i + direction < items.size()) {
				manager.setCurrentItem(items.get(i + direction));
				manager.setCurrentItemIndex(i + direction);
				openPage(page);
				return;
			}
		}
	}
}
