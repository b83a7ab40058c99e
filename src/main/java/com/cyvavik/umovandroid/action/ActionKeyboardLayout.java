/*
 * Maps the chosen layout to an InputType class and stores it in the items or tasks search setting
 * of MobileParameters. It then applies that input type to the field on the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.type.KeyboardLayoutType;
import com.cyvavik.umovandroid.type.KeyboardViewToConfigure;

/**
 * Switches a search field's keyboard between alphanumeric and numeric, and keeps the choice in the
 * mobile parameters so the next search of the same kind (items or tasks) opens with it.
 */
public class ActionKeyboardLayout extends LinkedAction {

	private KeyboardViewToConfigure keyboardViewToConfigure;
	private KeyboardLayoutType keyboardLayoutType;
	private EditText editText;

	public ActionKeyboardLayout(Activity activity, KeyboardViewToConfigure keyboardViewToConfigure, KeyboardLayoutType keyboardLayoutType,
			EditText editText) {
		super(activity);
		this.keyboardViewToConfigure = keyboardViewToConfigure;
		this.keyboardLayoutType = keyboardLayoutType;
		this.editText = editText;
	}

	@Override
	public void doAction() {
		// NUMERIC maps to TYPE_CLASS_NUMBER, and every other layout type falls back to
		// TYPE_CLASS_TEXT.
		final int inputType = keyboardLayoutType == KeyboardLayoutType.NUMERIC ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;

		MobileParametersService mobileParametersService = new MobileParametersService(getActivity());
		MobileParameters mobileParameters = mobileParametersService.getMobileParameters();
		// Any view other than ITEMS writes the tasks setting.
		if (keyboardViewToConfigure == KeyboardViewToConfigure.ITEMS) {
			mobileParameters.setItemsSearchInputType(inputType);
		} else {
			mobileParameters.setTasksSearchInputType(inputType);
		}
		// The parameters are saved before the field changes, so the choice is stored even if the
		// posted UI update never runs.
		mobileParametersService.update(mobileParameters);

		// The EditText is changed on the UI thread; inputType is final so that the Runnable can
		// capture it.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				editText.setInputType(inputType);
			}
		});
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
