/*
 * Generic base that forwards each operation to the DAO given at construction. Subclasses add
 * queries by casting getDAO() to their concrete DAO type, and may override update, as AgentService
 * does.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.model.DataResult;

/**
 * Create, read, update and delete of one entity type through its DAO.
 */
public class CrudService<T> {

	/**
	 * Final and set once, so every call on one service goes to the same DAO.
	 */
	private final DAO<T> dao;

	public CrudService(DAO<T> dao) {
		this.dao = dao;
	}

	public DAO<T> getDAO() {
		return dao;
	}

	public Context getContext() {
		// The context comes from the DAO, so a service built only from a DAO can still create
		// other services and reach DataBaseManager.
		return dao.getContext();
	}

	public DataResult<T> create(T object) {
		return dao.create(object);
	}

	public DataResult<T> update(T object) {
		return dao.update(object);
	}

	/**
	 * Updates the stored row that matches the object, or creates it when there is none.
	 */
	public DataResult<T> createOrUpdate(T object) {
		// An empty retrieve result leads to create, and any match, even several rows, leads to
		// update. Matching is whatever dao.retrieve does with the object.
		if (dao.retrieve(object).getQueryResult().isEmpty()) {
			return dao.create(object);
		}
		return dao.update(object);
	}

	public DataResult<T> delete(T object) {
		return dao.delete(object);
	}

	public DataResult<T> deleteAll() {
		return dao.deleteAll();
	}

	public DataResult<T> retrieve(T object) {
		return dao.retrieve(object);
	}

	public DataResult<T> retrieveAll() {
		return dao.retrieveAll();
	}

	public T retrieveById(long id) {
		// Returns the entity itself rather than a DataResult.
		return dao.retrieveById(id);
	}

	public int getRecordsCount() {
		return dao.getRecordsCount();
	}
}
