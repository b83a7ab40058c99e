/*
 * Reads the item groups of a section through the DAO and filters a list of groups down to one
 * master group.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ItemGroupDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of the items a section is answered for.
 */
public class ItemGroupService extends CrudService<ItemGroup> {

	private ItemGroupDAO dao;

	public ItemGroupService(Context context) {
		super(new ItemGroupDAO(context));
		this.dao = (ItemGroupDAO) getDAO();
	}

	/**
	 * The groups of the section's items with their item counts. A section's items are the same
	 * on every task and location, so those ids do not narrow the list.
	 */
	public DataResult<ItemGroup> retrieveItemGroupsFromSectionTaskLocal(Section section, long taskId, long locationId) {
		return dao.retrieveItemGroupsFromSection(section.getId());
	}

	/**
	 * Keeps the input order and returns a new list, leaving the given list unchanged; an empty
	 * result means no group has that master group id.
	 */
	public List<ItemGroup> getItemGroupsByMasterGroup(List<ItemGroup> itemGroups, MasterGroup masterGroup) {
		List<ItemGroup> result = new ArrayList<ItemGroup>();
		for (ItemGroup itemGroup : itemGroups) {
			if (itemGroup.getMasterGroupId() == masterGroup.getId()) {
				result.add(itemGroup);
			}
		}
		return result;
	}
}
