/*
 * Checks the database manager against a real SQLite file in the Robolectric data directory. It
 * covers creating the schema at the expected version, commit versus rollback, the two levels of
 * data reset, deleting the file, rebuilding a database stored at an old version, and the column
 * check. It also checks the version bookkeeping in VersionService and the upgrade path on an
 * in-memory database. Every test starts with the manager singleton cleared, so getInstance opens
 * or creates this test's own file.
 */
package com.cyvavik.umovandroid.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.dao.TaskActivityTaskRelationshipDAO;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.VersionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UMOV.db opened, transactions, data reset, wipe, column check, version bookkeeping. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		// Without this, the singleton from an earlier test would still hold a handle to that
		// test's database file instead of this test's new data directory.
		DataTestSupport.reset();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Counts rows through the manager's shared connection, so it sees uncommitted writes made on
	 * that connection.
	 */
	private long count(String table) {
		return android.database.DatabaseUtils.queryNumEntries(DataBaseManager.getInstance(context).getSqLiteDatabase(), table);
	}

	@Test
	public void opensNewDatabaseAtCurrentVersionWithEveryResetTable() {
		SQLiteDatabase db = DataBaseManager.getInstance(context).getSqLiteDatabase();
		assertTrue(context.getDatabasePath("UMOV.db").exists());
		// 688 is the schema version the manager is expected to stamp on a newly created database.
		assertEquals(688, db.getVersion());
		// The full-reset list (true) is the widest one, so checking it proves that every table a
		// reset touches exists and starts empty.
		for (String table : DataBaseManager.getInstance(context).getTablesToBeDropedOnDataReset(true)) {
			assertEquals(0, count(table));
		}
	}

	@Test
	public void keepsWritesOnlyWhenCommitted() {
		DataBaseManager manager = DataBaseManager.getInstance(context);
		VersionService versionService = new VersionService(context);
		manager.beginDatabaseTransaction();
		versionService.saveVersion("06.10");
		// Ending without a commit rolls the save back, so the stored version then reads as the
		// empty string rather than "06.10".
		manager.endDataBaseTransaction();
		assertEquals("", versionService.getStoredVersion());
		manager.beginDatabaseTransaction();
		versionService.saveVersion("06.10");
		// Only commit followed by end keeps the write; end alone, as above, discards it.
		manager.commitDatabaseTransaction();
		manager.endDataBaseTransaction();
		assertEquals("06.10", versionService.getStoredVersion());
	}

	@Test
	public void dataResetEmptiesTheListedTables() {
		Agent agent = new Agent();
		agent.setLogin("ana.ws", "pw");
		new AgentService(context).update(agent);
		TaskActivityTaskRelationship relationship = new TaskActivityTaskRelationship();
		relationship.setTaskId(1);
		new TaskActivityTaskRelationshipDAO(context).create(relationship);

		// The partial reset (false) empties relationship rows but leaves the AGENT table alone;
		// only the full reset (true) clears the agent too.
		DataBaseManager.getInstance(context).deleteTablesContentOnDataReset(false);
		assertEquals(0, count("TASKACTIVITYTASKRELATIONSHIP"));
		assertEquals(1, count("AGENT"));
		DataBaseManager.getInstance(context).deleteTablesContentOnDataReset(true);
		assertEquals(0, count("AGENT"));
	}

	@Test
	public void dropTablesDeletesTheFile() {
		// Dropping tables removes the whole database file rather than emptying it.
		DataBaseManager.getInstance(context).dropTables();
		assertFalse(context.getDatabasePath("UMOV.db").exists());
	}

	@Test
	public void aDatabaseStoredAtVersionOneIsStartedAfresh() {
		// Prepares a file stamped version 1 before the manager first opens it, to check the path
		// for outdated stored databases.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("UMOV.db"), null);
		old.setVersion(1);
		old.close();
		SQLiteDatabase db = DataBaseManager.getInstance(context).getSqLiteDatabase();
		// The version-1 file is not upgraded in place: it ends up at 688, with no agent rows and a
		// file still present, so it was recreated.
		assertEquals(688, db.getVersion());
		assertEquals(0, count("AGENT"));
		assertTrue(context.getDatabasePath("UMOV.db").exists());
	}

	@Test
	public void columnCheckAnswersFromTheTable() {
		SQLiteDatabase db = DataBaseManager.getInstance(context).getSqLiteDatabase();
		// The check reads the table's real columns: "executed" is part of the current schema and
		// "id" is not.
		assertTrue(DataBaseManager.isColumnExists(db, "TASKACTIVITYTASKRELATIONSHIP", "executed"));
		assertFalse(DataBaseManager.isColumnExists(db, "TASKACTIVITYTASKRELATIONSHIP", "id"));
	}

	@Test
	public void versionBookkeeping() {
		VersionService versionService = new VersionService(context);
		assertEquals(688, versionService.getCurrentDBVersion());
		// A new database has no saved app version yet, so it counts as changed until
		// saveCurrentVersion runs.
		assertTrue(versionService.wasVersionChanged());
		versionService.saveVersion("06.50");
		// The saved "06.50" compares below schema 688, which would trigger the upgrade handling.
		assertTrue(versionService.storedVersionLessThan(688));
		versionService.saveCurrentVersion();
		assertFalse(versionService.wasVersionChanged());
		assertFalse(versionService.storedVersionLessThan(688));
		// Both saves leave only one VERSION row, so saving replaces the stored version instead of
		// adding a row.
		assertEquals(1, versionService.retrieveAll().getQueryResult().size());
	}

	@Test
	public void upgradeAddsMissingTablesAndColumns() {
		// An unnamed in-memory database keeps the upgrade test away from the manager's file and
		// singleton.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE TASKACTIVITYTASKRELATIONSHIP (taskId INTEGER, activityTaskId INTEGER)");
		db.execSQL("INSERT INTO TASKACTIVITYTASKRELATIONSHIP VALUES (4, 9)");
		// Upgrading from 650 to 688 must add the missing finalized column, fill it on existing
		// rows so that no row holds 1, and create absent tables such as WORKINGJOURNEY.
		new DataBaseUpdater(context).upgradeToVersion(db, 650, 688);
		assertTrue(DataBaseManager.isColumnExists(db, "TASKACTIVITYTASKRELATIONSHIP", "finalized"));
		assertEquals(1, android.database.DatabaseUtils.longForQuery(db, "select count(*) from TASKACTIVITYTASKRELATIONSHIP where finalized <> 1", null));
		assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "WORKINGJOURNEY"));
	}
}
