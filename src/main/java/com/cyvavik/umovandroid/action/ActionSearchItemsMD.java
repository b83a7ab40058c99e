/*
 * Always searches with the current task, section, master group and item group, and stores the list
 * in TaskExecutionManager. When a fragment is given, the list is also posted to it on the UI
 * thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.service.ItemService;

import java.util.List;

/**
 * Item search of the Material Design interface: the found items become the current search result
 * and are shown by the section's items fragment.
 */
public class ActionSearchItemsMD extends LinkedAction {

	private ItemsFragmentMD sectionFragment;
	private ItemQuery itemQuery;

	public ActionSearchItemsMD(Activity activity, ItemsFragmentMD sectionFragment, ItemQuery itemQuery) {
		super(activity);
		this.sectionFragment = sectionFragment;
		this.itemQuery = itemQuery;
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		// items is final so that the Runnable below can capture it; unlike the classic search, an
		// empty result sets no message.
		final List<Item> items = new ItemService(getActivity()).searchItems(itemQuery, taskExecutionManager.getCurrentTask(),
				taskExecutionManager.getCurrentSection(), taskExecutionManager.getCurrentMasterGroup(),
				taskExecutionManager.getCurrentItemGroup(), taskExecutionManager).getQueryResult();
		taskExecutionManager.setCurrentItemsSearchResult(items);

		// A null fragment still updates the stored search result; only the display is skipped.
		if (sectionFragment != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sectionFragment.showItems(items);
				}
			});
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
