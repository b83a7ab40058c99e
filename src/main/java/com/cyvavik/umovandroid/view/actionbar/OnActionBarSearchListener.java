/*
 * Callback contract for running a search with the advanced-options menu.
 */
package com.cyvavik.umovandroid.view.actionbar;

import android.support.v7.widget.PopupMenu;

public interface OnActionBarSearchListener {
	void doSearch(PopupMenu advancedOptions);
}
