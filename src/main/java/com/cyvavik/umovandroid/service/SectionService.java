/*
 * Extends the CRUD service for sections with default-item handling, retrieval of an activity's
 * sections, and navigation back to the sections review screen. A section uses the default item
 * when the DAO counts no section items for its id. In that case checkSectionUsingDefaultItem flags
 * the section and attaches the item whose id the system parameters name. The navigation method
 * reads everything it passes from the TaskExecutionManager singleton, so a task, an activity task
 * and a historical must be in execution.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;

import java.util.ArrayList;

/**
 * The sections of the activities. A section with no items of its own (SECTIONITEM) is answered
 * once, for the default item named in the system parameters.
 */
public class SectionService extends CrudService<Section> {

	/**
	 * The constructor's DAO, cast back to its own type for the section-specific queries.
	 */
	private SectionDAO sectionDAO;

	public SectionService(Context context) {
		super(new SectionDAO(context));
		sectionDAO = (SectionDAO) getDAO();
	}

	public boolean sectionUsesDefaultItem(Section section) {
		// A null section never counts as using the default item. Every call runs a count query.
		return section != null && sectionDAO.countSectionItems(section.getId()) == 0;
	}

	/**
	 * Marks a section that uses the default item and gives it that item when it has none yet.
	 */
	public void checkSectionUsingDefaultItem(Section section) {
		if (sectionUsesDefaultItem(section)) {
			section.setUsesDefaultItem(true);
			// An item already attached is kept, so repeated calls do not load it again.
			if (section.getDefaultItem() == null) {
				long defaultItemId = new SystemParametersService(getContext()).getSystemParameters().getDefaultItemId();
				Item item = new ItemService(getContext()).retrieveById(defaultItemId);
				// When the default item is not stored, a new Item carrying only the id is
				// attached, so the section always ends up with an item.
				if (item == null) {
					item = new Item();
					item.setId(defaultItemId);
				}
				section.setDefaultItem(item);
			}
		}
	}

	public DataResult<Section> retrieveSectionsFromActivity(ActivityTask activityTask) {
		return sectionDAO.retrieveByActivityTask(activityTask.getId());
	}

	/**
	 * Back to the sections review of the activity being executed, closing the calling screen.
	 */
	public void gotSectionsAndConferenceOnStructuralFunctionErrorOrBack(Activity activity) {
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		// The current sections are copied into a new ArrayList for the extra. The collected-data
		// flag is always passed as true from here.
		Intent intent = new Intent(activity, ActivitySectionsAndConference.class)
				.putExtra(ActivitySectionsAndConference.EXTRA_TASK_ID, manager.getCurrentTask().getId())
				.putExtra(ActivitySectionsAndConference.EXTRA_ACTIVITY_HISTORICAL_ID, manager.getCurrentActivityHistorical().getId())
				.putExtra(ActivitySectionsAndConference.EXTRA_TASK_DESCRIPTION, manager.getCurrentTask().getDescription())
				.putExtra(ActivitySectionsAndConference.EXTRA_ACTIVITY_TASK_DESCRIPTION, manager.getCurrentActivityTask().getDescription())
				.putExtra(ActivitySectionsAndConference.EXTRA_ALLOWS_SHARE_DATA, manager.getCurrentActivityTask().isShowShareDataOfDataCheckingButton())
				.putExtra(ActivitySectionsAndConference.EXTRA_IS_CONSULTATION_ACTIVITY_TASK, manager.getCurrentActivityTask().isConsultation())
				.putExtra(ActivitySectionsAndConference.EXTRA_CURRENT_SECTIONS, new ArrayList<Section>(manager.getCurrentSections()))
				.putExtra(ActivitySectionsAndConference.EXTRA_HAS_COLLECTED_DATA, true);
		activity.startActivity(intent);
		// Finishing the caller removes it from the back stack, so going back from the review does
		// not return to it.
		activity.finish();
	}
}
