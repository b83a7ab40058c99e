/*
 * Builds, for one activity historical, a list of SectionConference entries. For each section it
 * marks whether the historical records the section as completed. It also reads the field
 * descriptions and values saved for that section, using a raw SQL join. The sections come from the
 * caller or, when the caller passes null, from the TaskExecutionManager's current sections at
 * construction.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads, for the review of an activity historical, each section with the answers collected in
 * it. In read-only mode the sections without answers are left out.
 */
public class SectionsAndConferenceService {

	/**
	 * A section, whether it was completed, and its answers (field description, and value as internal value).
	 */
	public static class SectionConference {
		private Section section;
		private boolean completed;
		/**
		 * Starts empty and is filled by getSectionsConference through the returned list.
		 */
		private List<SimpleModel> answers = new ArrayList<SimpleModel>();

		public SectionConference(Section section, boolean completed) {
			this.section = section;
			this.completed = completed;
		}

		public Section getSection() {
			return section;
		}

		public boolean isCompleted() {
			return completed;
		}

		public List<SimpleModel> getAnswers() {
			return answers;
		}
	}

	private Activity activity;
	private long activityHistoricalId;
	private List<Section> sections;
	private boolean readOnlyMode;

	public SectionsAndConferenceService(Activity activity, long activityHistoricalId, List<Section> sections, boolean readOnlyMode) {
		this.activity = activity;
		this.activityHistoricalId = activityHistoricalId;
		// A null list means the sections of the task in execution, taken when the service is
		// built.
		this.sections = sections != null ? sections : TaskExecutionManager.getInstance().getCurrentSections();
		this.readOnlyMode = readOnlyMode;
	}

	public ArrayList<SectionConference> getSectionsConference() {
		ArrayList<SectionConference> sectionsConference = new ArrayList<SectionConference>();
		// Read once. If no historical has this id, every section is reported as not completed, but
		// its answers are still queried.
		ActivityHistorical activityHistorical = new ActivityHistoricalService(activity).retrieveById(activityHistoricalId);
		for (Section section : sections) {
			SectionConference sectionConference = new SectionConference(section, activityHistorical != null && activityHistorical.containsCompletedSectionId(section.getId()));
			// Answers are ordered by item, then by field order, so a section with several items
			// lists each item's fields together.
			Cursor cursor = DataBaseManager.getInstance(activity).getSqLiteDatabase().rawQuery(
					"select F.description, FH.value from FIELDHISTORICAL FH join FIELD F on F.id = FH.fieldId where FH.activityHistoricalId = ? and FH.sectionId = ? order by FH.itemId, F.orderIndex",
					new String[] { String.valueOf(activityHistoricalId), String.valueOf(section.getId()) });
			try {
				while (cursor.moveToNext()) {
					SimpleModel answer = new SimpleModel();
					answer.setDescription(cursor.getString(0));
					answer.setInternalValue(cursor.getString(1));
					sectionConference.getAnswers().add(answer);
				}
			} finally {
				// The cursor is closed in finally, so a failed read does not leave it open.
				cursor.close();
			}
			// Outside read-only mode, sections without answers are kept. In read-only mode, for
			// example, 3 sections with answers in only 2 of them give 2 entries.
			if (!readOnlyMode || !sectionConference.getAnswers().isEmpty()) {
				sectionsConference.add(sectionConference);
			}
		}
		return sectionsConference;
	}
}
