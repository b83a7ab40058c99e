/*
 * Extends the CRUD service for master groups with a roll-up that adds the item counts of item
 * groups into their master groups.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.MasterGroupDAO;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Master groups of the items.
 */
public class MasterGroupService extends CrudService<MasterGroup> {

	public MasterGroupService(Context context) {
		super(new MasterGroupDAO(context));
	}

	/**
	 * The master groups of the given item groups, in their order, each counting the items of its
	 * groups.
	 */
	public List<MasterGroup> retrieveMasterGroupsWithCountItems(List<ItemGroup> itemGroups) {
		// The LinkedHashMap keeps master groups in the order their first item group appears, and
		// it ensures each master group is loaded only once.
		Map<Long, MasterGroup> masterGroups = new LinkedHashMap<Long, MasterGroup>();
		for (ItemGroup itemGroup : itemGroups) {
			MasterGroup masterGroup = masterGroups.get(itemGroup.getMasterGroupId());
			if (masterGroup == null) {
				masterGroup = retrieveById(itemGroup.getMasterGroupId());
				if (masterGroup == null) {
					// Item groups whose master group is not stored are skipped and add nothing to
					// any count.
					continue;
				}
				masterGroups.put(itemGroup.getMasterGroupId(), masterGroup);
			}
			// The count is added onto whatever count the retrieved object already holds. For
			// example, two groups with 3 and 4 items under master 7 give master 7 a count of 7 if
			// it loaded with 0.
			masterGroup.setCountItems(masterGroup.getCountItems() + itemGroup.getCountItems());
		}
		return new ArrayList<MasterGroup>(masterGroups.values());
	}
}
