/*
 * Copies working journeys into the ready-to-be-sent table within one database transaction. The
 * copy is all or nothing: any failed insert returns false before the commit call. An empty list
 * commits nothing and returns true.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.WorkingJourneyReadyToBeSentDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.WorkingJourney;

import java.util.List;

public class WorkingJourneyReadyToBeSentService extends CrudService<WorkingJourney> {

	private WorkingJourneyReadyToBeSentDAO dao;

	public WorkingJourneyReadyToBeSentService(Context context) {
		super(new WorkingJourneyReadyToBeSentDAO(context));
		this.dao = (WorkingJourneyReadyToBeSentDAO) getDAO();
	}
	
	public boolean moveWorkingJourneysToReadyToBeSent(List<WorkingJourney> listWorkingJourney) {
		DataBaseManager dataBaseManager = DataBaseManager.getInstance(getContext());

		try {
			dataBaseManager.beginDatabaseTransaction();
			for (WorkingJourney current : listWorkingJourney) {
				DataResult<WorkingJourney> createResult = this.dao.create(current);
				// Returning here skips commitDatabaseTransaction, so the finally block ends the
				// transaction without committing this call's inserts.
				if (!createResult.isOk()) {
					// Leaves without committing the transaction
					return false;
				}
			}
			dataBaseManager.commitDatabaseTransaction();
			return true;
		} finally {
			// Runs on every exit path, including exceptions thrown by create.
			dataBaseManager.endDataBaseTransaction();
		}
	}
}
