/*
 * Carries the outcome of one online query. The type code says which part is filled, and a non-null
 * exception marks a failure.
 */
package com.cyvavik.umovandroid.model.onlinequery;

import com.cyvavik.umovandroid.sync.extraction.EntityExtractorException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of an online query: a list (type 0, column titles and rows) or a form (type 1, text), or
 * the error the server gave for it.
 */
public class ResultTypeOnlineQuery implements Serializable {
	/**
	 * -1 means no type has been set yet. It is distinct from the list code (0) and the form code
	 * (1).
	 */
	private int typeOnlineQuery = -1;
	private FormOnlineQuery formOnlineQuery;
	/**
	 * Both lists start empty and have no setters. The getters return these same lists, so callers
	 * add columns and rows through them, and a result never holds null lists.
	 */
	private List<String> columns = new ArrayList<String>();
	private List<List<String>> rows = new ArrayList<List<String>>();
	/**
	 * Exceptions are Serializable, so the whole result can be serialized with its error kept.
	 */
	private EntityExtractorException entityExtractorException;

	public int getTypeOnlineQuery() {
		return typeOnlineQuery;
	}

	public void setTypeOnlineQuery(int typeOnlineQuery) {
		this.typeOnlineQuery = typeOnlineQuery;
	}

	public FormOnlineQuery getFormOnlineQuery() {
		return formOnlineQuery;
	}

	public void setFormOnlineQuery(FormOnlineQuery formOnlineQuery) {
		this.formOnlineQuery = formOnlineQuery;
	}

	public List<String> getColumns() {
		return columns;
	}

	public List<List<String>> getRows() {
		return rows;
	}

	/**
	 * A non-null exception means failure; in that case the rows and form may be empty or null.
	 */
	public boolean hasEntityExtractorException() {
		return entityExtractorException != null;
	}

	public EntityExtractorException getEntityExtractorException() {
		return entityExtractorException;
	}

	public void setEntityExtractorException(EntityExtractorException entityExtractorException) {
		this.entityExtractorException = entityExtractorException;
	}
}
