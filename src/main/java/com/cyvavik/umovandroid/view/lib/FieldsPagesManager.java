package com.cyvavik.umovandroid.view.lib;

import com.cyvavik.umovandroid.model.ValueChangedType;

import java.util.HashSet;
import java.util.Set;

/**
 * The paging state of the fields screen while an activity is filled in: who last changed a value,
 * the last page shown, whether the agent turned the page himself, and the pages skipped.
 */
public class FieldsPagesManager {

	private static FieldsPagesManager instance;

	private ValueChangedType valueChanged;
	private int lastVisiblePage;
	private boolean manualPageFeedOccurred;
	private Set<Integer> skippedPages = new HashSet<Integer>();

	public static FieldsPagesManager getInstance() {
		if (instance == null) {
			instance = new FieldsPagesManager();
		}
		return instance;
	}

	public ValueChangedType getValueChanged() {
		return valueChanged;
	}

	public void setValueChanged(ValueChangedType valueChanged) {
		this.valueChanged = valueChanged;
	}

	public int getLastVisiblePage() {
		return lastVisiblePage;
	}

	public void setLastVisiblePage(int lastVisiblePage) {
		this.lastVisiblePage = lastVisiblePage;
	}

	public boolean isManualPageFeedOccurred() {
		return manualPageFeedOccurred;
	}

	public void setManualPageFeedOccurred(boolean manualPageFeedOccurred) {
		this.manualPageFeedOccurred = manualPageFeedOccurred;
	}

	public Set<Integer> getSkippedPages() {
		return skippedPages;
	}

	public void setSkippedPages(Set<Integer> skippedPages) {
		this.skippedPages = skippedPages;
	}
}
