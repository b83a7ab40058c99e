/*
 * Base for action bar search fields. Expanding the menu item wires the search view's
 * advanced-options button, text field, clear, barcode and NFC buttons. Subclasses supply the input
 * type, hint, scanner icon and mode, the optional advanced menu and the search itself. Expand and
 * collapse also set the activity's expanded flag. A value pending from an activity result is
 * searched once on expand.
 */
package com.cyvavik.umovandroid.view.actionbar;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.component.input.BarcodeScanner;
import com.cyvavik.umovandroid.component.input.ScanditScanner;
import com.cyvavik.umovandroid.component.input.cognex.CognexScanner;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.KeyboardViewToConfigure;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.WaitingNFCActivity;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public abstract class ActionBarSearchExpandListener implements MenuItemCompat.OnActionExpandListener {

	private TTActionBarActivity actionBarActivity;
	private EditText editTextToSearch;
	/**
	 * Set on each expand and used by collapseSearchBar; null until the first expand.
	 */
	private MenuItem currentMenuItem;
	private CustomThemeService customThemeService;
	private MobileParametersService mobileParametersService;
	private SystemParametersService systemParametersService;
	/**
	 * Rebuilt on every expand; null when the subclass offers no advanced menu.
	 */
	private PopupMenu advancedOptions;
	private InputMethodManager inputMethodManager;
	private UMovUtils uMovUtils;
	/**
	 * Read once at construction; when true the barcode and NFC buttons are hidden.
	 */
	private boolean isStemacEnvironment;
	private FeatureToggleService featureToggleService;

	// Métodos abstratos
	protected abstract KeyboardViewToConfigure getKeyboardViewToConfigure();

	protected abstract int getInputType(MobileParametersService mobileParametersService);

	protected abstract String getInputHint();

	protected abstract int getBarcodeScannerSearchDrawable(SystemParametersService systemParametersService);

	protected abstract int getBarcodeScannerSearchMode(SystemParameters systemParameters);

	/**
	 * Receives the text from the field and the advanced menu built on the last expand, which may
	 * be null.
	 */
	protected abstract void doSearch(String valueToSearch, PopupMenu advancedOptions);

	// Métodos Override
	protected PopupMenu getAdvancedOptions(TTActionBarActivity actionBarActivity, ImageView imageButton) {
		// Returning null leaves the advanced button without a click handler and shows the plain
		// search hint icon.
		return null;
	}

	/**
	 * The services are created once per listener and reused by every expansion.
	 */
	public ActionBarSearchExpandListener(TTActionBarActivity actionBarActivity) {
		this.actionBarActivity = actionBarActivity;

		this.isStemacEnvironment = new AgentService(actionBarActivity).isStemacEnvironment();
		this.mobileParametersService = new MobileParametersService(actionBarActivity);
		this.customThemeService = new CustomThemeService(actionBarActivity);
		this.systemParametersService = new SystemParametersService(actionBarActivity);
		this.uMovUtils = new UMovUtils(actionBarActivity);
		this.inputMethodManager = (InputMethodManager) actionBarActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.featureToggleService = new FeatureToggleService();
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		actionBarActivity.setMenuItemExpanded(false);

		// Collapsing only clears the activity flag; returning true lets the collapse proceed.
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		actionBarActivity.setMenuItemExpanded(true);

		this.currentMenuItem = item;

		View searchBarView = MenuItemCompat.getActionView(item);

		// The menu is built first because the field's editor listener captures it.
		advancedOptions = manageAdvancedSearch(searchBarView);

		editTextToSearch = manageEditTextToSearch(searchBarView, advancedOptions);

		// The field is handed to the search bar before any pending search below runs.
		actionBarActivity.getSearchBar().setInputField(editTextToSearch);

		manageClearButton(searchBarView, editTextToSearch, item);

		manageSearchByBarcode(searchBarView);

		manageNFCButton(searchBarView, item);

		// The pending value is searched once and then cleared to null, so a later expand does not
		// repeat it.
		if (actionBarActivity.getSearchBar().mustExecuteSearchOnMenuItemActionExpand()) {
			actionBarActivity.getSearchBar().doSearch(actionBarActivity.getSearchBar().getValueToSearchFromOnResult());
			actionBarActivity.getSearchBar().setValueToSearchFromOnResult(null);
		}

		return true;
	}

	private PopupMenu manageAdvancedSearch(View searchBarView) {
		ImageView buttonAdvancedOptions = (ImageView) searchBarView.findViewById(R.id.search_layout_advanced_search);

		final PopupMenu advancedOptions = getAdvancedOptions(actionBarActivity, buttonAdvancedOptions);

		String imageName = "icon_search_hint";

		// The icon name switches to the advanced variant only when a menu exists; the icon is
		// resolved through the custom theme's button icon group.
		if (advancedOptions == null) {
			buttonAdvancedOptions.setOnClickListener(null);
		} else {
			imageName = "icon_search_advanced_hint";

			buttonAdvancedOptions.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					advancedOptions.show();
				}

			});
		}

		buttonAdvancedOptions.setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup(imageName));

		return advancedOptions;
	}

	private EditText manageEditTextToSearch(View searchBarView, final PopupMenu advancedOptions) {
		final EditText editTextToSearch = (EditText) searchBarView.findViewById(R.id.search_layout_value);

		// Only item search pre-fills the field, with the keywords its last search stored in the
		// task execution manager.
		if (this instanceof ItemSearchExpandableListener) {
			editTextToSearch.setText(TaskExecutionManager.getInstance().getValueToFindOnItemsSearch());
		}

		editTextToSearch.setInputType(getInputType(mobileParametersService));
		editTextToSearch.setHint(getInputHint());

		editTextToSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					// Gaining focus opens the keyboard; losing focus does not hide it.
					uMovUtils.openKeyboard(view, inputMethodManager);
				}
			}
		});

		editTextToSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView text, final int actionId, final KeyEvent event) {
				// The soft keyboard's search action comes without a key event. Of a key, only the
				// key-down event searches, so one Enter press does not search twice.
				if (event == null ? actionId == EditorInfo.IME_ACTION_SEARCH : event.getAction() == KeyEvent.ACTION_DOWN && (actionId == EditorInfo.IME_ACTION_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					ActionBarSearchExpandListener.this.doSearch(editTextToSearch.getText().toString(), advancedOptions);

					return true;
				}

				// Returning false leaves other editor actions and key-up events to default
				// handling.
				return false;
			}
		});

		// Focuses the field and moves the cursor to the end once the view is laid out
		editTextToSearch.post(new Runnable() {
			@Override
			public void run() {
				editTextToSearch.requestFocus();
				editTextToSearch.setSelection(editTextToSearch.getText().length());
			}
		});

		return editTextToSearch;
	}

	/**
	 * Returns false when nothing has been expanded yet, otherwise the result of collapsing that
	 * item.
	 */
	public boolean collapseSearchBar() {
		boolean result = false;

		if (currentMenuItem != null) {
			result = MenuItemCompat.collapseActionView(currentMenuItem);
		}

		return result;
	}

	/**
	 * A null item is ignored and yields false.
	 */
	public boolean expandSearchBar(MenuItem itemSearch) {
		boolean result = false;

		if (itemSearch != null) {
			result = MenuItemCompat.expandActionView(itemSearch);
		}

		return result;
	}

	private void manageClearButton(View searchBarView, final EditText editText, final MenuItem itemSearch) {
		ImageView clearButton = (ImageView) searchBarView.findViewById(R.id.search_layout_clear);
		clearButton.setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup("icon_clear"));
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on a non-empty field only clears it; a tap on an empty field hides the
				// keyboard and collapses. So typing "abc" then tapping twice first empties the
				// field, then closes the bar.
				if (TextUtils.isEmpty(editText.getText().toString())) {
					InputMethodManager inputMethodManager = (InputMethodManager) actionBarActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

					inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);

					MenuItemCompat.collapseActionView(itemSearch);
				} else {
					editText.setText("");
				}
			}

		});
	}

	private void manageSearchByBarcode(View searchBarView) {
		ImageView searchByBarcodeButton = (ImageView) searchBarView.findViewById(R.id.search_layout_barcode);

		// Hidden in the Stemac environment or with the material design interface enabled; the icon
		// and click handler are still set.
		if (isStemacEnvironment || this.featureToggleService.getFeatureToggle().isEnableMaterialDesignInterface()) {
			searchByBarcodeButton.setVisibility(View.GONE);
		}

		searchByBarcodeButton.setImageResource(getBarcodeScannerSearchDrawable(systemParametersService));
		searchByBarcodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scanner choice is checked on each click: Scandit first, then Cognex, then the
				// default. With both toggles on, Scandit wins. The scan mode is read fresh from
				// the system parameters every time.
				if (featureToggleService.getFeatureToggle().isEnableScanditAsBarcodeReader()) {
					ScanditScanner barcodeScanner = new ScanditScanner();
					barcodeScanner.readBySystemParametersBarcodeMode(actionBarActivity,
							getBarcodeScannerSearchMode(systemParametersService.getSystemParameters()));

				} else if (featureToggleService.getFeatureToggle().isEnableCognexAsBarcodeReader()) {
					CognexScanner cognexScanner = new CognexScanner(getActionBarActivity());
					cognexScanner.read(null, getBarcodeScannerSearchMode(systemParametersService.getSystemParameters()));
				} else {
					BarcodeScanner defaultScanner = new BarcodeScanner(actionBarActivity);
					defaultScanner.read((getBarcodeScannerSearchMode(systemParametersService.getSystemParameters())));
				}
			}
		});
	}

	private void manageNFCButton(View searchBarView, final MenuItem itemSearch) {
		ImageView searchByNFCButton = (ImageView) searchBarView.findViewById(R.id.search_layout_nfc);

		if (isStemacEnvironment || this.featureToggleService.getFeatureToggle().isEnableMaterialDesignInterface()) {

			searchByNFCButton.setVisibility(View.GONE);
		}

		searchByNFCButton.setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup("icon_nfc"));
		searchByNFCButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(actionBarActivity, WaitingNFCActivity.class);
				// Opens the NFC waiting screen with request code 0; this class does not handle the
				// result.
				actionBarActivity.startActivityForResult(intent, 0);
			}
		});
	}

	protected TTActionBarActivity getActionBarActivity() {
		return this.actionBarActivity;
	}

	protected SystemParametersService getSystemParametersService() {
		return systemParametersService;
	}

	public MobileParametersService getMobileParametersService() {
		return mobileParametersService;
	}

	/**
	 * Returns the menu from the latest expand; null before the first one or when the subclass
	 * offers none.
	 */
	public PopupMenu getAdvancedOptions() {
		return advancedOptions;
	}

	public FeatureToggleService getFeatureToggleService() {
		return featureToggleService;
	}

}
