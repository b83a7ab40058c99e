/*
 * Keeps one SQLite connection for the whole process as a singleton, building the schema through
 * DataBaseCreator and migrating it through DataBaseUpdater at the version VersionService reports.
 * The constructor opens a writable connection at once, so schema creation or upgrade runs inside
 * the first getInstance call. After that, getSqLiteDatabase hands out the cached connection and
 * reopens it once it is closed. The transaction helpers must be called as begin, commit, end.
 * Resets either delete the whole file with dropTables or empty a list of tables with
 * deleteTablesContentOnDataReset, which leaves the schema in place.
 */
package com.cyvavik.umovandroid.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.VersionService;

import java.util.ArrayList;
import java.util.List;

public class DataBaseManager extends SQLiteOpenHelper {

	private SQLiteDatabase database;
	/**
	 * Set by the first getInstance call and never replaced, so every later call shares the same
	 * object and connection.
	 */
	private static DataBaseManager instance;
	private Context context;

	public static synchronized DataBaseManager getInstance(Context context) {
		return DataBaseManager.getInstance(context, "UMOV.db");
	}

	/**
	 * Context and databaseName count only on the first call: once the instance exists, a call with
	 * another name still returns the manager bound to the first file.
	 */
	public static synchronized DataBaseManager getInstance(Context context, String databaseName) {
		if (instance == null) {
			instance = new DataBaseManager(context, databaseName);
		}
		return instance;
	}

	public SQLiteDatabase getSqLiteDatabase() {
		// Locking on the singleton lets concurrent callers share one reopened connection. After
		// dropTables or closeDataBase the cached connection is closed, so the next call opens a
		// new one.
		synchronized (instance) {
			if (this.database == null || !this.database.isOpen()) {
				this.database = this.getWritableDatabase();
			}
			return this.database;
		}
	}

	private DataBaseManager(Context context, String databaseName) {
		// The version must be known before super runs, which is why getCurrentDBVersion is static;
		// a version greater than the stored one makes the first open call onUpgrade.
		super(context, databaseName, null, getCurrentDBVersion(context));
		this.context = context;
		this.database = getWritableDatabase();
		// An upgrade from version 1 deletes the file under the open connection: open it again,
		// so that onCreate makes it anew.
		if (!context.getDatabasePath(getDatabaseName()).exists()) {
			close();
			this.database = getWritableDatabase();
		}
	}

	public void beginDatabaseTransaction() {
		this.getWritableDatabase().beginTransaction();
	}

	/**
	 * Only marks the transaction successful; the commit happens in endDataBaseTransaction, and
	 * ending without this call rolls the work back.
	 */
	public void commitDatabaseTransaction() {
		this.getWritableDatabase().setTransactionSuccessful();
	}

	public void endDataBaseTransaction() {
		this.getWritableDatabase().endTransaction();
	}

	public void dropTables() {
		closeDataBase();
		// Deletes the file itself, so the next open finds no database and runs onCreate to build
		// every table again.
		context.deleteDatabase(getDatabaseName()); 
		// Cached system parameters and the custom theme are reset too, so neither outlives the
		// deleted data.
		SystemParametersService.releaseInstanceSystemParameters();
		CustomThemeService customThemeService = new CustomThemeService(context);
		customThemeService.setCustomTheme(null);
	}

	public void closeDataBase() {
		// Null while the constructor's first open runs onUpgrade.
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	/**
	 * Uses the cached connection and runs one DELETE per name in list order; rows are removed but
	 * the tables stay, and an empty list does nothing.
	 */
	public void deleteTablesContent(List<String> tables) {
		for (String tableName : tables) {
			this.database.execSQL("DELETE FROM " + tableName);
		}
	}

	public void deleteTablesContentOnDataReset(boolean clearAgentAndHistoricals) {
		deleteTablesContent(getTablesToBeDropedOnDataReset(clearAgentAndHistoricals));
	}

	/**
	 * clearAgentAndHistoricals = true adds the agent, system parameter and historical tables, so it
	 * clears more tables, not fewer.
	 */
	public List<String> getTablesToBeDropedOnDataReset(boolean clearAgentAndHistoricals) {
		List<String> tables = new ArrayList<String>();
		tables.add("ACTIVITYTASK");
		tables.add("ENABLEDACTIVITY");
		tables.add("FIELD");
		tables.add("ITEM");
		tables.add("ITEMGROUP");
		tables.add("LANGUAGE");
		tables.add("LOCATION");
		tables.add("LOCATIONFIELD");
		tables.add("LOCATIONFIELDVALUE");
		tables.add("SECTION");
		tables.add("TASK");
		tables.add("TASKCONFERENCE");
		tables.add("VALIDATIONEXPRESSION");
		tables.add("VALUEEXPRESSION");
		tables.add("CUSTOMTHEME");
		tables.add("MASTERGROUP");
		tables.add("ACTIVITYTYPE");
		tables.add("TASKACTIVITYTASKRELATIONSHIP");
		tables.add("CUSTOMENTITY");
		tables.add("CUSTOMENTITYENTRY");
		tables.add("CUSTOMFIELD");
		tables.add("CUSTOMFIELDVALUE");
		tables.add("DASHBOARD");
		tables.add("EXECUTIONSTATE");
		tables.add("ANCESTORACTIVITYTASK");
		tables.add("INFOHISTORICAL");
		tables.add("ITEMMIX");
		tables.add("LOCATIONTYPE");
		tables.add("GEOCOORDINATECAPTUREPOLICY");
		tables.add("MULTIMEDIALINKS");
		tables.add("MESSAGE");
		tables.add("CONFIRMREADMESSAGE");
		tables.add("MESSAGEHISTORICAL");
		tables.add("CONVERSATIONMESSAGE");
		tables.add("SECTIONITEM");
		tables.add("SECTIONITEMGROUP");
		tables.add("SUSPENDEDACTIVITYANDTASK");
		tables.add("TaskExceededExecutionTime");
		tables.add("CHECKINCHECKOUTDATA");
		tables.add("ITEMSTAGS");
		tables.add("DELETEDTASKS");
		tables.add("FEATURETOGGLE");
		tables.add("ACTIVITYLOCATIONMIX");
		tables.add("TASKTYPE");
		tables.add("CONNECTOR");
		tables.add("ACTION");
		tables.add("PLATFORMEVENT");
		tables.add("SEARCHITEMSSETTINGS");
		tables.add("MOBILEPARAMETERS");
		// These tables are cleared only when clearAgentAndHistoricals is true.
		if (clearAgentAndHistoricals) {
			tables.add("AGENT");
			tables.add("SYSTEMPARAMETERS");
			tables.add("ACTIVITYHISTORICAL");
			tables.add("FIELDHISTORICAL");
			tables.add("PHOTOHISTORICAL");
			tables.add("GEOPOSITIONHISTORICAL");
			tables.add("ACTIVITYHISTORICALREADYTOBESENT");
			tables.add("FIELDHISTORICALREADYTOBESENT");
			tables.add("MEDIAHISTORICALREADYTOBESENT");
			tables.add("TASKEXECUTIONHISTORICAL");
			tables.add("DUPLICATEDTASKHISTORICAL");
		}
		return tables;
	}

	public static boolean isColumnExists(SQLiteDatabase database, String table, String column) {
		if (TextUtils.isEmpty(table) || TextUtils.isEmpty(column))
			return true;

		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(String.format("PRAGMA table_info('%s');", table), null);
			if (cursor.moveToFirst()) {
				do {
					String name = cursor.getString(1);
					if (name.equals(column)) {
						result = true;
						break;
					}
				} while (cursor.moveToNext());
			}
		} catch (SQLException exception) {
			exception.printStackTrace();
			// Em caso de erro, considera que a coluna existe
			result = true;
		} finally {
			if (cursor != null) {
				// Closed in finally so the cursor is released on every path, the SQLException one
				// included.
				cursor.close();
			}
		}

		return result;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		DataBaseCreator dataBaseCreator = new DataBaseCreator(context);
		// Runs on a new or deleted file and builds the schema for the version passed to the
		// constructor.
		dataBaseCreator.createDatabase(database, getCurrentDBVersion(context));
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//Se estiver na versao 1 ou estiver fazendo downgrade, remove tudo
	    if((oldVersion != 1) && (newVersion >= oldVersion)) {
			DataBaseUpdater dataBaseUpdater = new DataBaseUpdater(context);
			// For example, oldVersion 5 with newVersion 7 hands the migration to DataBaseUpdater,
			// while oldVersion 1 with newVersion 7 deletes the file instead.
			dataBaseUpdater.upgradeToVersion(db, oldVersion, newVersion);
		} else {
			this.dropTables();
			// Sync counters are cleared along with the deleted file.
			SyncCounterAndVerbasService.getInstance(context).clear();
		}
	}
	
	private static int getCurrentDBVersion(Context context) {
		VersionService versionService = new VersionService(context);
		return versionService.getCurrentDBVersion();
	}
}
