/*
 * Pairs a list of id strings with the filter string of an "in" filter; both are filled only
 * through setters.
 */
package com.cyvavik.umovandroid.model;

import java.util.List;

/**
 * Ids and the item column an "in" filter orders by.
 */
public class FilterOperatorInModel {
	private List<String> ids;
	private String filter;

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}
}
