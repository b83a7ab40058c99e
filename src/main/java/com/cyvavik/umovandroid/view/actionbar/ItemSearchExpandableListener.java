/*
 * Item search for the action bar. The field takes its input type from the mobile parameters and a
 * localized hint, and the barcode button uses the item search scanner mode. A two-option advanced
 * menu picks full search or id-and-description search, and the choice is saved in the mobile
 * parameters. A search builds an item query and saves its keywords so the next expand pre-fills
 * them. It then runs the material design or the classic items search action.
 */
package com.cyvavik.umovandroid.view.actionbar;

import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.cyvavik.umovandroid.action.ActionSearchItems;
import com.cyvavik.umovandroid.action.ActionSearchItemsMD;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemQuery;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.KeyboardViewToConfigure;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ItemSearchExpandableListener extends ActionBarSearchExpandListener {
	/**
	 * Used only on the material design path; unset, it is passed on as null.
	 */
	private ItemsFragmentMD sectionFragment;
	/**
	 * Passed unchanged to the classic items search action.
	 */
	private int whereTheSearchComesFrom;
	private ItemService itemService;

	public void setSectionFragment(ItemsFragmentMD sectionFragment) {
		this.sectionFragment = sectionFragment;
	}

	public ItemSearchExpandableListener(TTActionBarActivity actionBarActivity, int whereTheSearchComesFrom) {
		super(actionBarActivity);

		this.whereTheSearchComesFrom = whereTheSearchComesFrom;

		this.itemService = new ItemService(actionBarActivity);
	}

	@Override
	protected KeyboardViewToConfigure getKeyboardViewToConfigure() {
		return KeyboardViewToConfigure.ITEMS;
	}

	@Override
	protected int getInputType(MobileParametersService mobileParametersService) {
		return mobileParametersService.getItemsSearchInputType();
	}

	@Override
	protected String getInputHint() {
		return LanguageService.getValue(getActionBarActivity(), "screen.items.search.hint");
	}

	@Override
	protected int getBarcodeScannerSearchDrawable(SystemParametersService systemParametersService) {
		return systemParametersService.getResourceIDDefaultBarcodeScanner(0);
	}

	@Override
	protected int getBarcodeScannerSearchMode(SystemParameters systemParameters) {
		return systemParameters.getBarcodeScannerModeItemSearch();
	}

	@Override
	protected PopupMenu getAdvancedOptions(final TTActionBarActivity actionBarActivity, ImageView imageButton) {
		final PopupMenu advancedOptions = new PopupMenu(actionBarActivity, imageButton);

		// The item ids 0 and 1 are the values stored as the item search option.
		advancedOptions.getMenu().add(0, 0, 0, LanguageService.getValue(actionBarActivity, "items.search.option.full"));
		advancedOptions.getMenu().add(0, 1, 1, LanguageService.getValue(actionBarActivity, "items.search.option.idanddescription"));

		// An exclusive checkable group, so at most one option shows as checked.
		advancedOptions.getMenu().setGroupCheckable(0, true, true);
		// Pre-checks the stored option; a stored value matching neither id leaves both unchecked.
		setSelectedMenuItem(advancedOptions.getMenu(), getMobileParametersService().getMobileParameters().getOptionSearchItems());

		advancedOptions.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				MobileParameters mobileParameters = ItemSearchExpandableListener.this.getMobileParametersService().getMobileParameters();

				// The item id is stored as the option and saved before the check mark moves.
				mobileParameters.setOptionSearchItems(item.getItemId());

				ItemSearchExpandableListener.this.getMobileParametersService().update(mobileParameters);

				setSelectedMenuItem(advancedOptions.getMenu(), item.getItemId());

				return true;
			}
		});

		return advancedOptions;
	}

	/**
	 * Stops at the first matching id; the exclusive group clears the previous check.
	 */
	private void setSelectedMenuItem(Menu menu, int menuItemIdToCheck) {
		for (int i = 0; i < menu.size(); i++) {
			// opção de busca
			MenuItem menuItem = menu.getItem(i);
			// id do menuItem
			int menuItemId = menu.getItem(i).getItemId();
			if (menuItemId == menuItemIdToCheck) {
				menuItem.setChecked(true);
				break;
			}
		}
	}

	@Override
	public void doSearch(String valueToSearch, PopupMenu advancedOptions) {
		// An empty value stores nothing and runs no search. A whitespace-only value such as "  "
		// still builds a query and stores its keywords.
		if (TextUtils.isEmpty(valueToSearch))
			return;

		ItemQuery itemQuery = itemService.createItemQueryForSearch(valueToSearch);

		TaskExecutionManager.getInstance().setValueToFindOnItemsSearch(itemQuery.getSearchKeywords());

		// False only for whitespace-only input: "  " gives false, " ab " gives true. It reaches
		// only the classic action.
		boolean executeSearch = !TextUtils.isEmpty(valueToSearch.trim());

		if (getFeatureToggleService().getFeatureToggle().isEnableMaterialDesignInterface()) {
			// The material design path collapses the bar before running the search.
			collapseSearchBar();

			new ActionSearchItemsMD(getActionBarActivity(), sectionFragment, itemQuery).execute();

		} else {
			new ActionSearchItems(getActionBarActivity(), executeSearch, itemQuery, whereTheSearchComesFrom).executeSafety();
		}

	}

}
