/*
 * Tables are created before the column pass, so that pass only alters tables that exist, and
 * tables just created already have every column.
 */
package com.cyvavik.umovandroid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Brings an older UMOV.db up to the current tables: creates the missing tables and adds the
 * missing columns, keeping the stored rows. Like DataBaseCreator, it uses only the database it is
 * given.
 */
public class DataBaseUpdater {

	private Context context;

	public DataBaseUpdater(Context context) {
		this.context = context;
	}

	public void upgradeToVersion(SQLiteDatabase database, int oldVersion, int newVersion) {
		new DataBaseCreator(context).createDatabase(database, newVersion);
		for (String[] table : DataBaseCreator.TABLES) {
			for (String column : table[1].split(",")) {
				// The trim drops the space after each comma; without it, " login TEXT" would split
				// into an empty first word. For example, "memorizePassword INTEGER DEFAULT 0"
				// yields the name memorizePassword and adds that column, with its default, to
				// AGENT.
				String definition = column.trim();
				String name = definition.split(" ")[0];
				if (!DataBaseManager.isColumnExists(database, table[0], name)) {
					database.execSQL("ALTER TABLE " + table[0] + " ADD COLUMN " + definition);
				}
			}
		}
	}
}
