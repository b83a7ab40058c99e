/*
 * Two methods that let generic persistence code read and write a long id without knowing the
 * entity type.
 */
package com.cyvavik.umovandroid.model.interfaces;

/**
 * Marks an entity whose id is given by the database on insert; the DAO sets it back with setId.
 */
public interface AutoIncrementIndex {
	long getId();

	void setId(long id);
}
