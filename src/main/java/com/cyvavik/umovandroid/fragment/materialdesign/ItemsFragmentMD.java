/*
 * Lists the descriptions of the current section's items. On a tap, it makes the tapped item
 * current in the shared TaskExecutionManager, loads that item's field history and opens the fields
 * page at index 0. The items list and the adapter rows are built together in showItems, so a list
 * position maps straight onto an item. Calling showItems again, for example with search results,
 * replaces both together.
 */
package com.cyvavik.umovandroid.fragment.materialdesign;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ItemService;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the current section (or those a search found); choosing one opens its first
 * fields page.
 */
public class ItemsFragmentMD extends Fragment {

	private ListView listView;
	private List<Item> items = new ArrayList<Item>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openItem(position);
			}
		});
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		// The list view must exist before this call, because showItems sets its adapter.
		showItems(new ItemService(getActivity()).retrieveItemsFromSection(manager.getCurrentSection(), manager));
		return listView;
	}

	public void showItems(List<Item> items) {
		this.items = items;
		List<String> descriptions = new ArrayList<String>();
		for (Item item : items) {
			descriptions.add(item.getDescription());
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, descriptions));
	}

	private void openItem(int position) {
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		// The tapped position indexes items directly, because showItems built the rows in the same
		// order.
		manager.setCurrentItem(items.get(position));
		manager.setCurrentItemIndex(position);
		// History is loaded only after the current item and index are set, and it is given the
		// manager that now holds them.
		new FieldHistoricalService(getActivity()).loadCurrentActivityFieldsHistorical(manager);
		startActivity(new FieldService(getActivity()).createFieldsPageIntent(getActivity(), 0, false));
	}
}
