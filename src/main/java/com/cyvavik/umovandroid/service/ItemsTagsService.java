/*
 * Adds one query to the generic CRUD service: the tags of the items linked to a section, looked up
 * by the section's id through the item-tag DAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ItemTagDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.model.Section;

/**
 * Tags the agent can filter a section's items by.
 */
public class ItemsTagsService extends CrudService<ItemTag> {

	/**
	 * The constructor's DAO, cast back to its own type so that the section query can be called
	 * without a cast each time.
	 */
	private ItemTagDAO dao;

	public ItemsTagsService(Context context) {
		super(new ItemTagDAO(context));
		this.dao = (ItemTagDAO) getDAO();
	}

	public DataResult<ItemTag> retrieveItemsTagsFromSectionItems(Section section) {
		// Only the section's id is passed on, so a null section fails here.
		return dao.retrieveItemsTagsFromSectionItems(section.getId());
	}
}
