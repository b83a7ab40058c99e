/*
 * Records where the search came from. When executeSearch is set, it searches through ItemService
 * with the current task, section, master group and item group. The outcome is stored as the
 * current search result.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.service.ItemService;

import java.util.List;

/**
 * Item search of the classic interface. The found items of the current task, section and groups
 * become the current search result; without a value to search the result is cleared.
 */
public class ActionSearchItems extends LinkedAction {

	private boolean executeSearch;
	private ItemQuery itemQuery;
	private int whereTheSearchComesFrom;

	public ActionSearchItems(Activity activity, boolean executeSearch, ItemQuery itemQuery, int whereTheSearchComesFrom) {
		super(activity);
		this.executeSearch = executeSearch;
		this.itemQuery = itemQuery;
		this.whereTheSearchComesFrom = whereTheSearchComesFrom;
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		// The origin is stored even when no search runs.
		taskExecutionManager.setWhereTheSearchComes(whereTheSearchComesFrom);

		// With executeSearch false, null is stored rather than an empty list.
		List<Item> items = null;
		if (executeSearch) {
			items = new ItemService(getActivity()).searchItems(itemQuery, taskExecutionManager.getCurrentTask(),
					taskExecutionManager.getCurrentSection(), taskExecutionManager.getCurrentMasterGroup(),
					taskExecutionManager.getCurrentItemGroup(), taskExecutionManager).getQueryResult();
			// An empty result is still stored as the search result; only a message is added, with
			// no undo.
			if (items.isEmpty()) {
				getResult().setMessage(getActivity().getString(R.string.itemsNotFound));
			}
		}
		taskExecutionManager.setCurrentItemsSearchResult(items);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
