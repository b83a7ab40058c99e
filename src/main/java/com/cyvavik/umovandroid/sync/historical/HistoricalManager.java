/*
 * Builds the text a sync sends from whole tables. For each table with rows it writes "#TABLE", a
 * record of column names starting with rowid, and one record per row. It remembers the rowids
 * written for each table, so the clear methods delete only those rows and not rows added after the
 * data was built. The clear methods must therefore be called on the same instance that generated
 * the data. clearSentHistoricals first queues the media paths of the sent answers, then deletes
 * the rows.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.sync.extraction.RecordData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes what a sync sends: for each historical table a section "#TABLE", a record of its column
 * names and one record per row (see RecordData). It remembers the rows it wrote, so that only
 * those are cleared once the server has them.
 */
public class HistoricalManager {
	private static final String[] HISTORICAL_TABLES = { "ACTIVITYHISTORICALREADYTOBESENT", "FIELDHISTORICALREADYTOBESENT", "DELETEDTASKS" };
	/**
	 * DELETEDTASKS is also one of the historical tables, so a sync that only receives still sends
	 * deleted tasks.
	 */
	private static final String[] BASIC_TABLES = { "DELETEDTASKS" };

	private Context context;
	/**
	 * Table name to rowids written by the latest generate call; each clear removes its entry.
	 */
	private Map<String, List<String>> writtenRowIds = new HashMap<String, List<String>>();

	public HistoricalManager(Context context) {
		this.context = context;
	}

	/**
	 * A sync that only receives sends the basic data alone.
	 */
	public String generateData(SyncHeader header, SyncOptions options) {
		if (header.isOnlyReceiveData()) {
			return generateBasicDataForBackgroundSyncOnlyReceiveData(header);
		}
		StringBuilder data = new StringBuilder();
		if (options != null && options.isReceiveDefaultRoute()) {
			// Written as "receiveDefaultRoute\t1" under an OPTIONS section, ahead of the tables.
			data.append("#OPTIONS\n").append(RecordData.join("receiveDefaultRoute", true)).append('\n');
		}
		return appendTables(data, HISTORICAL_TABLES).toString();
	}

	public String generateBasicDataForBackgroundSyncOnlyReceiveData(SyncHeader header) {
		return appendTables(new StringBuilder(), BASIC_TABLES).toString();
	}

	public String generateConferenceData() {
		return appendTables(new StringBuilder(), new String[] { "TASKCONFERENCE" }).toString();
	}

	public void clearHistoricalTaskConference() {
		clearWrittenRows("TASKCONFERENCE");
	}

	public void clearHistoricalsForBackgroundSyncOnlyReceiveData() {
		for (String table : BASIC_TABLES) clearWrittenRows(table);
	}

	/**
	 * Once the server has the answers, the media files they name (photo, video, document and audio
	 * fields) can be sent.
	 */
	public void clearSentHistoricals() {
		List<String> answerRowIds = writtenRowIds.get("FIELDHISTORICALREADYTOBESENT");
		if (answerRowIds != null && !answerRowIds.isEmpty()) {
			// Runs before the deletion below, because it reads the very rows that are about to be
			// deleted; only the rowids that were sent and have a non-empty value are queued,
			// marked as ready to send.
			getDatabase().execSQL("insert into MEDIAHISTORICALREADYTOBESENT (mediaPath, canBeSent) select FH.value, 1 from FIELDHISTORICALREADYTOBESENT FH"
					+ " join FIELD F on F.id = FH.fieldId where F.fieldType in ('I', 'VD', 'DC', 'AR') and FH.value <> '' and FH.rowid in ("
					+ marks(answerRowIds.size()) + ")", answerRowIds.toArray());
		}
		for (String table : HISTORICAL_TABLES) clearWrittenRows(table);
	}

	private SQLiteDatabase getDatabase() {
		return DataBaseManager.getInstance(context).getSqLiteDatabase();
	}

	private StringBuilder appendTables(StringBuilder data, String[] tables) {
		for (String table : tables) {
			List<String> rowIds = new ArrayList<String>();
			// rowid is selected first, so column 0 is the rowid and the column-name record starts
			// with "rowid".
			Cursor cursor = getDatabase().rawQuery("select rowid, * from " + table, null);
			try {
				while (cursor.moveToNext()) {
					// The header goes out only with the first row, so an empty table adds nothing
					// to the data.
					if (rowIds.isEmpty()) {
						data.append('#').append(table).append('\n').append(RecordData.join((Object[]) cursor.getColumnNames())).append('\n');
					}
					Object[] values = new Object[cursor.getColumnCount()];
					// Every value is read as a string; a SQL NULL becomes null and join writes it
					// as an empty field.
					for (int i = 0; i < values.length; i++) values[i] = cursor.getString(i);
					data.append(RecordData.join(values)).append('\n');
					rowIds.add(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
			// An empty list is stored too, replacing any rowids kept from an earlier call.
			writtenRowIds.put(table, rowIds);
		}
		return data;
	}

	private void clearWrittenRows(String table) {
		// remove, not get, so a second clear of the same table deletes nothing.
		List<String> rowIds = writtenRowIds.remove(table);
		if (rowIds != null && !rowIds.isEmpty()) {
			getDatabase().delete(table, "rowid in (" + marks(rowIds.size()) + ")", rowIds.toArray(new String[rowIds.size()]));
		}
	}

	/**
	 * One placeholder per id: marks(3) gives "?,?,?".
	 */
	private static String marks(int count) {
		return TextUtils.join(",", java.util.Collections.nCopies(count, "?"));
	}
}
