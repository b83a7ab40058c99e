/*
 * Supplies the task-list details for an action bar search: a localized hint, the input type from
 * mobile parameters, the TASKS keyboard view, and the barcode scanner icon and mode from system
 * parameters. Each search is handed to
 * ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId together with a flag that says
 * whether there is anything to search.
 */
package com.cyvavik.umovandroid.view.actionbar;

import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.KeyboardViewToConfigure;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class TaskSearchExpandableListener extends ActionBarSearchExpandListener{
	
	public TaskSearchExpandableListener(TTActionBarActivity activity) {
		super(activity);
	}
	
	@Override
	protected String getInputHint() {
		return LanguageService.getValue(this.getActionBarActivity(), "task.searchTasks");
	}
	
	@Override
	protected int getInputType(MobileParametersService mobileParametersService) {
		return mobileParametersService.getTasksSearchInputType();
	}

	@Override
	protected KeyboardViewToConfigure getKeyboardViewToConfigure() {
		return KeyboardViewToConfigure.TASKS;
	}
	
	@Override
	protected int getBarcodeScannerSearchDrawable(SystemParametersService systemParametersService){
		return systemParametersService.getResourceIDDefaultBarcodeScanner(1);
	}
		
	@Override
	protected int getBarcodeScannerSearchMode(SystemParameters systemParameters){
		return systemParameters.getBarcodeScannerModeTaskSearch();
	}

	@Override
	public void doSearch(String searchValue, PopupMenu advancedOptions) {
		// Only the trimmed value decides the flag, so "  " gives false. The untrimmed value is
		// still passed on, and the action is executed in both cases. searchValue must not be null,
		// and the advanced options menu is not used.
		boolean executeSearch = ! TextUtils.isEmpty(searchValue.trim());
		ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId action = new ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId(getActionBarActivity(), executeSearch, searchValue);
		action.execute();
	}
	
}
