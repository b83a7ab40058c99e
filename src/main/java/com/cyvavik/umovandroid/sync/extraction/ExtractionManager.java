/*
 * extractData reads the data line by line. Each "#" line ends the current extractor and starts the
 * one for the new section. Data lines go to that extractor, or to the RESULT and TASKCONFERENCE
 * handling when the section has none. Lines of unknown sections are skipped. When useTransaction
 * is set, all of this runs inside one database transaction. The commit is reached only when
 * nothing threw, and the transaction is always ended in the finally block. extractDataOnlineQuery
 * parses the answer to an online query without touching the database.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.onlinequery.FormOnlineQuery;
import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;
import com.cyvavik.umovandroid.service.TaskConferenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads received data: lines of records (see RecordData), grouped in sections that each start with
 * a line "#NAME". ACTIVITYTASK, AGENT and CUSTOMFIELD records go to their extractors; RESULT holds
 * statusOk, message, invalidLogin, device status (1 = deprecated) and device message; TASKCONFERENCE
 * holds the ids of tasks whose receipt must be confirmed. An online query answer has a LIST section
 * (titles, then rows), a FORM section (its lines) or an ERROR section (the message).
 */
public class ExtractionManager {
	private Context context;
	private boolean useTransaction;

	public ExtractionManager(Context context, boolean useTransaction) {
		this.context = context;
		this.useTransaction = useTransaction;
	}

	public SyncResult extractData(String data, SyncHeader header) {
		// New extractors on every call, so state such as their ids to delete never leaks from one
		// extraction into the next.
		Map<String, EntityExtractor> extractors = new HashMap<String, EntityExtractor>();
		extractors.put("ACTIVITYTASK", new ActivityTaskExtractor(context));
		extractors.put("AGENT", new AgentExtractor(context));
		extractors.put("CUSTOMFIELD", new CustomFieldExtractor(context));
		TaskConferenceService taskConferenceService = new TaskConferenceService(context);
		DataBaseManager dataBaseManager = DataBaseManager.getInstance(context);
		// Starts as success; when the data has no RESULT section it is returned as is.
		SyncResult result = new SyncResult(true);
		String section = "";
		EntityExtractor extractor = null;

		if (useTransaction) dataBaseManager.beginDatabaseTransaction();
		try {
			for (String line : data.split("\n")) {
				if (line.length() == 0) continue;
				if (line.startsWith("#")) {
					// The previous extractor is told it ended before the section switches; an
					// unknown section name gives a null extractor.
					if (extractor != null) extractor.onExtractEnd();
					section = line.substring(1).trim();
					extractor = extractors.get(section);
					if (extractor != null) extractor.onExtractBegin();
					continue;
				}
				RecordData record = new RecordData(line);
				if (extractor != null) {
					extractor.extractRecord(record);
				} else if (section.equals("RESULT")) {
					// RESULT fields are read in fixed order: statusOk, message, invalid login,
					// device status id, device message; missing fields read as false, "", 0.
					result.setStatusOk(record.getNextBooleanAs1Or0());
					result.setMessage(record.getNextString());
					// A refused login at the login sync (stat 0) is told by the status and message only.
					result.setInvalidLoginFromInsideApplication(record.getNextBooleanAs1Or0() && header.getStat() != 0);
					DeviceChangedStatus.Status status = DeviceChangedStatus.Status.parseByIdentifier(record.getNextInt());
					result.setDeviceChangedStatus(new DeviceChangedStatus(status, record.getNextString()));
				} else if (section.equals("TASKCONFERENCE")) {
					// Each TASKCONFERENCE line records the task id in its first field; an empty
					// field records 0.
					taskConferenceService.create(record.getNextLong());
				}
			}
			// The last section has no following header, so its extractor is ended here.
			if (extractor != null) extractor.onExtractEnd();
			// Skipped when anything above throws, so a failed extraction never commits a partial
			// result.
			if (useTransaction) dataBaseManager.commitDatabaseTransaction();
		} finally {
			if (useTransaction) dataBaseManager.endDataBaseTransaction();
		}
		return result;
	}

	public ResultTypeOnlineQuery extractDataOnlineQuery(String data) {
		ResultTypeOnlineQuery result = new ResultTypeOnlineQuery();
		String section = "";
		List<String> formLines = new ArrayList<String>();
		for (String line : data.split("\n")) {
			if (line.startsWith("#")) {
				section = line.substring(1).trim();
				// LIST gives type 0 and FORM gives type 1; any other section, ERROR included,
				// keeps the type already set.
				result.setTypeOnlineQuery(section.equals("LIST") ? 0 : section.equals("FORM") ? 1 : result.getTypeOnlineQuery());
			} else if (section.equals("LIST") && line.length() > 0) {
				List<String> values = new ArrayList<String>();
				RecordData record = new RecordData(line);
				// Splitting with -1 counts trailing empty fields, so "a\tb\t" gives three values:
				// "a", "b", "".
				for (int i = line.split("\t", -1).length; i > 0; i--) values.add(record.getNextString());
				// The first LIST line gives the column titles; every later line is a row.
				if (result.getColumns().isEmpty()) result.getColumns().addAll(values);
				else result.getRows().add(values);
			} else if (section.equals("FORM")) {
				// No length check here, so blank lines inside a FORM section are kept.
				formLines.add(line);
			} else if (section.equals("ERROR") && line.length() > 0) {
				// With several ERROR lines, the last one wins.
				result.setEntityExtractorException(new EntityExtractorException(new RecordData(line).getNextString()));
			}
		}
		// Always set, so with no FORM section the form gets an empty string.
		result.setFormOnlineQuery(new FormOnlineQuery(android.text.TextUtils.join("\n", formLines)));
		return result;
	}
}
