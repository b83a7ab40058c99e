/*
 * ExtractionManager calls onExtractBegin when the section header is read, then extractRecord for
 * each line, then onExtractEnd at the next header or at the end of the data. Ids added for
 * deletion live in the instance until a subclass acts on them.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.service.CrudService;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the records of one entity section of the received data into stored entities.
 */
public abstract class EntityExtractor {
	/**
	 * Kept per instance and never cleared here; ExtractionManager makes new extractors on each
	 * call, so ids don't carry over between extractions.
	 */
	private List<Long> idsToBeDeleted = new ArrayList<Long>();

	public abstract CrudService getService();

	public abstract void onExtractBegin();

	public abstract void extractRecord(RecordData pRecordData);

	public void onExtractEnd() {
	}

	protected void addIdToBeDeleted(long id) {
		idsToBeDeleted.add(id);
	}

	protected List<Long> getIdsToBeDeleted() {
		return idsToBeDeleted;
	}
}
