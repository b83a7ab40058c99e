/*
 * Undoes the answer of a payment request id field in the activity historical now in execution. It
 * deletes the field's stored answers and reopens the section holding the field, if that section is
 * among the ones the service was built with.
 */
package com.cyvavik.umovandroid.service.payment;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;

import java.util.List;

/**
 * Payments requested from a section field of the activity in execution.
 */
public class PaymentService {

	private Activity activity;
	private List<Section> sections;

	public PaymentService(Activity activity, List<Section> sections) {
		this.activity = activity;
		this.sections = sections;
	}

	/**
	 * Drops the answer of the payment request id field of the current activity, and with it the
	 * completion of the section that holds the field.
	 */
	public void removeInvalidPaymentRequestId(long fieldId) {
		// An activity historical must be in execution, because its id selects the answers to
		// delete.
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		SQLiteDatabase database = DataBaseManager.getInstance(activity).getSqLiteDatabase();
		// Deletes the field's answers for every item of the historical, not only one.
		database.delete("FIELDHISTORICAL", "activityHistoricalId = ? and fieldId = ?", new String[] { String.valueOf(activityHistorical.getId()), String.valueOf(fieldId) });

		Cursor cursor = database.rawQuery("select sectionId from FIELD where id = ?", new String[] { String.valueOf(fieldId) });
		try {
			if (cursor.moveToFirst()) {
				for (Section section : sections) {
					// A field whose section is not in the given list, or that has no FIELD row,
					// leaves the completed sections unchanged. Otherwise the historical is saved
					// right after the section id is removed.
					if (section.getId() == cursor.getLong(0)) {
						activityHistorical.removeCompletedSectionId(section.getId());
						new ActivityHistoricalService(activity).update(activityHistorical);
					}
				}
			}
		} finally {
			cursor.close();
		}
	}
}
