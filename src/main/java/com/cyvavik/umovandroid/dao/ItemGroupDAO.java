/*
 * Maps item groups between ItemGroup objects and ITEMGROUP rows, sorted by description, and adds a
 * section query that counts each group's items. readFromCursor serves both the plain queries and
 * that counting query, reading countItems only when the result has it.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ItemGroup;

/**
 * Groups of items (ITEMGROUP), each inside a master group.
 */
public class ItemGroupDAO extends DAO<ItemGroup> {

	public ItemGroupDAO(Context context) {
		super("ITEMGROUP", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ItemGroup object, ContentValues initialValues) {
		initialValues.put("id", object.getId());
		initialValues.put("description", object.getDescription());
		initialValues.put("masterGroupId", object.getMasterGroupId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "description" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ItemGroup object) {
		return new Criteria("id", object.getId());
	}

	/**
	 * countItems is read when the query counts them.
	 */
	@Override
	protected ItemGroup readFromCursor(Cursor cursor) {
		ItemGroup object = new ItemGroup();
		object.setId(cursor.getLong(cursor.getColumnIndex("id")));
		object.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		object.setMasterGroupId(cursor.getLong(cursor.getColumnIndex("masterGroupId")));
		// getColumnIndex returns -1 when the column is absent, so plain queries without the count
		// leave countItems unset instead of failing.
		int countItemsIndex = cursor.getColumnIndex("countItems");
		if (countItemsIndex >= 0) {
			object.setCountItems(cursor.getInt(countItemsIndex));
		}
		return object;
	}

	/**
	 * The groups of the section's items, each with how many of them it holds.
	 */
	public DataResult<ItemGroup> retrieveItemGroupsFromSection(long sectionId) {
		// Inner joins keep only groups that hold at least one of the section's items. For example,
		// a group with three items linked to the section comes back with countItems 3, and a group
		// with none is not returned.
		return doQueryBySQL("select G.id, G.description, G.masterGroupId, count(I.id) countItems from ITEMGROUP G"
				+ " join ITEM I on I.itemGroupId = G.id join SECTIONITEM SI on SI.itemId = I.id"
				+ " where SI.sectionId = ? group by G.id, G.description, G.masterGroupId order by G.description", String.valueOf(sectionId));
	}
}
