/*
 * Maps items between Item objects and ITEM rows, sorted by description, and lists the items of one
 * section through the SECTIONITEM link table. retrieveSectionItems lets the caller add its own SQL
 * condition while the section id stays the first bound parameter.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The items (ITEM); SECTIONITEM tells which items a section shows.
 */
public class ItemDAO extends DAO<Item> {

	public ItemDAO(Context context) {
		super("ITEM", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Item item, ContentValues values) {
		// The item's own id is always written, so the row keeps the id the object carries.
		values.put("id", item.getId());
		values.put("description", item.getDescription());
		values.put("additionalInfo", item.getAdditionalInfo());
		values.put("urlIconDownload", item.getUrlIconDownload());
		values.put("groupingDuplicateItemId", item.getGroupingDuplicateItemId());
		values.put("dateTimeOnInsertOrUpdateItem", item.getDateTimeOnInsertOrUpdateItem());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{"description"};
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Item item) {
		return new Criteria("id", item.getId());
	}

	@Override
	protected Item readFromCursor(Cursor cursor) {
		Item item = new Item();
		item.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		item.setAdditionalInfo(cursor.getString(cursor.getColumnIndexOrThrow("additionalInfo")));
		item.setUrlIconDownload(cursor.getString(cursor.getColumnIndexOrThrow("urlIconDownload")));
		item.setGroupingDuplicateItemId(cursor.getLong(cursor.getColumnIndexOrThrow("groupingDuplicateItemId")));
		item.setDateTimeOnInsertOrUpdateItem(cursor.getLong(cursor.getColumnIndexOrThrow("dateTimeOnInsertOrUpdateItem")));
		return item;
	}

	/**
	 * The section's items matching the condition over ITEM I (its ? bound to the arguments), by
	 * description.
	 */
	public List<Item> retrieveSectionItems(long sectionId, String condition, String... arguments) {
		// The section id goes first because its ? comes before the condition's. For example,
		// sectionId 12 with arguments {"A%"} gives {"12", "A%"}, and with no arguments just
		// {"12"}.
		String[] allArguments = new String[arguments.length + 1];
		allArguments[0] = String.valueOf(sectionId);
		System.arraycopy(arguments, 0, allArguments, 1, arguments.length);
		Cursor cursor = getDataBase().rawQuery("select I.* from ITEM I join SECTIONITEM SI on SI.itemId = I.id where SI.sectionId = ? and "
				+ condition + " order by I.description, I.id", allArguments);
		List<Item> items = new ArrayList<Item>();
		try {
			while (cursor.moveToNext()) {
				items.add(readFromCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return items;
	}
}
