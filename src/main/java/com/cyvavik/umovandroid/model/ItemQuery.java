/*
 * Carries the keywords and query type of an item search. queryType starts at 0, the full search,
 * when not set.
 */
package com.cyvavik.umovandroid.model;

/**
 * An item search: the keywords and the query type (0 = full, 1 = id and description).
 */
public class ItemQuery {

	private int queryType;
	private String searchKeywords;

	public int getQueryType() {
		return queryType;
	}

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	public String getSearchKeywords() {
		return searchKeywords;
	}

	public void setSearchKeywords(String searchKeywords) {
		this.searchKeywords = searchKeywords;
	}
}
