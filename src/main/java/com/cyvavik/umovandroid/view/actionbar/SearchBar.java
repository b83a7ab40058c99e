/*
 * Wraps an action bar search input around an activity and an optional EditText. setInputField
 * attaches the field and registers it for the activity's context menu. The text getter, text
 * setter and focus methods do nothing, or return an empty value, when no field is attached. The
 * keyboard-type popup and doSearch both call into the ActionBarSearchExpandListener, so it must be
 * set before either is used. A stored non-empty value tells the caller to run a search when the
 * search menu item expands.
 */
package com.cyvavik.umovandroid.view.actionbar;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionKeyboardLayout;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.KeyboardLayoutType;

public class SearchBar {

	private EditText inputField;

	private Activity activity;

	private ActionBarSearchExpandListener actionBarSearchExpandListener;

	private int actionBarSearchMenuItemId;

	private String valueToSearchFromOnResult;

	/**
	 * The activity must be non-null because it is used to register the context menu and to look up
	 * localized strings.
	 */
	public SearchBar(Activity activity) {
		if (activity == null) {
			throw new IllegalArgumentException("actionBarActivity cannot be null");
		}
		this.activity = activity;
	}

	public EditText getInputField() {
		return inputField;
	}

	/**
	 * Passing null detaches the field, after which the text and focus methods below return empty
	 * values or do nothing.
	 */
	public void setInputField(EditText inputField) {
		this.inputField = inputField;
		if (this.inputField != null) {
			getActivity().registerForContextMenu(this.inputField);
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public ActionBarSearchExpandListener getActionBarSearchExpandListener() {
		return actionBarSearchExpandListener;
	}

	/**
	 * The menu item id is stored together with the listener. doSearch and the keyboard popup's
	 * click handler call this listener without checking it for null.
	 */
	public void setActionBarSearchExpandListener(ActionBarSearchExpandListener actionBarSearchExpandListener,
			int actionBarSearchMenuItemId) {
		this.actionBarSearchExpandListener = actionBarSearchExpandListener;
		this.actionBarSearchMenuItemId = actionBarSearchMenuItemId;
	}

	public int getActionBarSearchMenuItemId() {
		return actionBarSearchMenuItemId;
	}

	public void setTextToSearch(String textToSearch) {
		if (getInputField() != null) {
			getInputField().setText(textToSearch);
		}
	}

	/**
	 * Returns an empty string rather than null when no field is attached, so callers can pass the
	 * result on directly.
	 */
	public String getTextToSearch() {
		if (getInputField() == null) {
			return "";
		} else {
			return getInputField().getText().toString();
		}
	}

	/**
	 * The field is made focusable first because requestFocus has no effect on a view that cannot
	 * take focus.
	 */
	public void requestFocus() {
		if (getInputField() != null) {
			getInputField().setFocusable(true);
			getInputField().setFocusableInTouchMode(true);
			getInputField().requestFocus();
		}
	}

	public void showPopupMenuKeyboardType(final Activity activity) {
		PopupMenu popup = new PopupMenu(activity, getInputField());
		popup.inflate(R.menu.menu_keyboard_type);

		// When the field's tag reads canChangeKeyboardLayout in any letter case, the inflated
		// items are replaced by two localized entries with ids 0 and 1, which the click listener
		// maps to keyboard layouts.
		if (canChangeKeyboardLayout(getInputField())) {
			popup.getMenu().clear();
			popup.getMenu().add(0, 0, 0, LanguageService.getValue(getActivity(), "keyboard.layout.alpha"));
			popup.getMenu().add(0, 1, 1, LanguageService.getValue(getActivity(), "keyboard.layout.numeric"));
		}

		createOnMenuItemClick(popup);
		popup.show();
	}

	private void createOnMenuItemClick(PopupMenu popup) {
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (getInputField() == null) {
					return false;
				}
				// Id 0 applies the alphanumeric layout and id 1 the numeric layout to the
				// listener's keyboard view. Any other id is consumed without action.
				switch (item.getItemId()) {
				case 0:
					new ActionKeyboardLayout(getActivity(), getActionBarSearchExpandListener()
							.getKeyboardViewToConfigure(), KeyboardLayoutType.ALPHANUMERIC, getInputField())
							.executeSafety();
					return true;
				case 1:
					new ActionKeyboardLayout(getActivity(), getActionBarSearchExpandListener()
							.getKeyboardViewToConfigure(), KeyboardLayoutType.NUMERIC, getInputField())
							.executeSafety();
					return true;
				}

				return true;
			}
		});
	}

	/**
	 * Compares the tag's string form, so a tag of any type whose toString gives that text also
	 * matches.
	 */
	private boolean canChangeKeyboardLayout(View view) {
		return view != null && view.getTag() != null
				&& view.getTag().toString().equalsIgnoreCase("canChangeKeyboardLayout");
	}

	/**
	 * The text is written to the field and then read back. With no field attached, the listener
	 * therefore receives an empty string instead of searchText.
	 */
	public void doSearch(String searchText) {
		setTextToSearch(searchText);
		getActionBarSearchExpandListener().doSearch(getTextToSearch(), getActionBarSearchExpandListener().getAdvancedOptions());
	}

	/**
	 * True only when a non-empty value is stored. Both null and "" give false.
	 */
	public boolean mustExecuteSearchOnMenuItemActionExpand() {
		return !TextUtils.isEmpty(this.valueToSearchFromOnResult);
	}

	public String getValueToSearchFromOnResult() {
		return this.valueToSearchFromOnResult;
	}

	public void setValueToSearchFromOnResult(String value) {
		this.valueToSearchFromOnResult = value;
	}

}
