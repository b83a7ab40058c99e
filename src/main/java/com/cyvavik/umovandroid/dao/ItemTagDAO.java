/*
 * Maps item tags between ItemTag objects and ITEMSTAGS rows, sorted by description, and lists the
 * distinct tags used by a section's items.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ItemTag;

/**
 * Tags of the items (ITEMSTAGS: one row per item and tag).
 */
public class ItemTagDAO extends DAO<ItemTag> {

	public ItemTagDAO(Context context) {
		super("ITEMSTAGS", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ItemTag object, ContentValues initialValues) {
		initialValues.put("id", object.getId());
		initialValues.put("itemId", object.getItemId());
		initialValues.put("description", object.getDescription());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "description" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ItemTag object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected ItemTag readFromCursor(Cursor cursor) {
		ItemTag object = new ItemTag();
		object.setId(cursor.getLong(cursor.getColumnIndex("id")));
		object.setItemId(cursor.getLong(cursor.getColumnIndex("itemId")));
		object.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		return object;
	}

	/**
	 * Each tag the section's items carry, once.
	 */
	public DataResult<ItemTag> retrieveItemsTagsFromSectionItems(long sectionId) {
		// Grouping by description yields one row per tag text, and min takes id and itemId
		// separately, so the two may come from different rows. For example, tags (id 5, item 9)
		// and (id 7, item 3), both described red, give id 5 and itemId 3.
		return doQueryBySQL("select min(T.id) id, min(T.itemId) itemId, T.description from ITEMSTAGS T join SECTIONITEM SI on SI.itemId = T.itemId"
				+ " where SI.sectionId = ? group by T.description order by T.description", String.valueOf(sectionId));
	}
}
