/*
 * Maps ActivityTask objects to and from rows of the ACTIVITYTASK table for the generic DAO base
 * class, which runs the SQL. Writing goes through setContentValuesToCreateOrUpdate, which turns
 * every field into a named column value. Reading goes through readFromCursor, which builds a new
 * ActivityTask from the current cursor row using the same column names. The two methods must stay
 * in step: a column added to one and not the other is either never stored or never restored. Rows
 * are matched by id for update, delete and retrieve, and are listed by exhibitionOrder, then id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;

/**
 * The activity tasks, one row of ACTIVITYTASK each, keyed by id.
 */
public class ActivityTaskDAO extends DAO<ActivityTask> {

	/**
	 * The table name is passed once to DAO, which uses it in every insert, query, update and
	 * delete issued for this class.
	 */
	public ActivityTaskDAO(Context context) {
		super("ACTIVITYTASK", context);
	}

	/**
	 * Fills values for both create and update, so an update rewrites every column, not only the
	 * changed ones.
	 */
	@Override
	protected void setContentValuesToCreateOrUpdate(ActivityTask object, ContentValues values) {
		// The id is always written, even when it is 0 or less, so the caller chooses the key of a
		// new row; AgentDAO and CustomFieldValueDAO instead leave a non-positive id out.
		values.put("id", object.getId());
		values.put("activityTypeId", object.getActivityTypeId());
		values.put("urlIconDownload", object.getUrlIconDownload());
		values.put("description", object.getDescription());
		// exhibitionOrder also drives the default sort in getOrderByCollumnNames.
		values.put("exhibitionOrder", object.getExhibitionOrder());
		values.put("confirmClosure", object.getConfirmClosure());
		// Booleans go into ContentValues as Boolean and are stored by SQLite as 1 or 0, which is
		// why readFromCursor tests each flag with == 1.
		values.put("mandatory", object.isMandatory());
		values.put("exclusive", object.isExclusive());
		values.put("executionType", object.getExecutionType());
		values.put("communicationType", object.getCommunicationType());
		values.put("finalizedFromActivityFinisherSection", object.isFinalizedFromActivityFinisherSection());
		values.put("loopExecution", object.isLoopExecution());
		values.put("photosMinCount", object.getPhotosMinCount());
		values.put("photosMaxCount", object.getPhotosMaxCount());
		values.put("photoTips", object.getPhotoTips());
		values.put("takePhotos", object.isTakePhotos());
		values.put("activated", object.isActivated());
		values.put("inactivationTime", object.getInactivationTime());
		values.put("incompleted", object.isIncompleted());
		values.put("staticActivityTask", object.isStaticActivityTask());
		values.put("staticDrawableResource", object.getStaticDrawableResource());
		values.put("staticImageDefault", object.getStaticImageDefault());
		values.put("staticActivityTaskType", object.getStaticActivityTaskType());
		values.put("activityTaskTemplate", object.isActivityTaskTemplate());
		values.put("activityTaskTemplateType", object.getActivityTaskTemplateType());
		values.put("previousActivityId", object.getPreviousActivityId());
		values.put("alternativeId", object.getAlternativeId());
		values.put("accelerated", object.isAccelerated());
		values.put("considerWorkingJourney", object.isConsiderWorkingJourney());
		values.put("negativeExecution", object.isNegativeExecution());
		// Both validation modes are stored as their integer identifier and must be non-null here,
		// since getIdentifier is called on them; readFromCursor turns the integer back with
		// AncestorActivitiesValidationMode.parseByIdentifier.
		values.put("ancestorActivityValidationType", object.getAncestorActivityValidationType().getIdentifier());
		values.put("obstructiveAncestorActivityValidationType", object.getObstructiveAncestorActivityValidationType().getIdentifier());
		values.put("consultation", object.isConsultation());
		values.put("retroalimentation", object.getRetroalimentation());
		values.put("showCancelMessageOnExit", object.isShowCancelMessageOnExit());
		values.put("showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection", object.isShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection());
		values.put("additionalSettings", object.getAdditionalSettings());
		values.put("messageOfFinalizeTask", object.getMessageOfFinalizeTask());
		values.put("recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit", object.isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit());
		values.put("showShareDataOfDataCheckingButton", object.isShowShareDataOfDataCheckingButton());
		values.put("canSuspendExecution", object.canSuspendExecution());
		values.put("showCodeForCancellation", object.isShowCodeForCancellation());
		values.put("showGpsNotCapturedConfirmationMessage", object.getShowGpsNotCapturedConfirmationMessage());
		values.put("gpsMandatory", object.isGpsMandatory());
		values.put("captureGps", object.isCaptureGps());
	}

	/**
	 * Tasks with equal exhibitionOrder are ordered by id: orders 2, 1, 1 on ids 5, 9, 3 come back
	 * as id 3, then 9, then 5.
	 */
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "exhibitionOrder", "id" };
	}

	/**
	 * Update, delete and retrieve of a single task all find its row through this id criteria, so
	 * the id must not change between reading a task and writing it back.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(ActivityTask object) {
		return new Criteria("id", object.getId());
	}

	/**
	 * DAO calls this once per row while the cursor is still open; each getColumnIndex looks the
	 * column up by name, so the query must return columns named as in
	 * setContentValuesToCreateOrUpdate.
	 */
	@Override
	protected ActivityTask readFromCursor(Cursor cursor) {
		// A new object per row, so the returned list never shares instances with objects passed to
		// create or update.
		ActivityTask object = new ActivityTask();
		object.setId(cursor.getLong(cursor.getColumnIndex("id")));
		object.setActivityTypeId(cursor.getLong(cursor.getColumnIndex("activityTypeId")));
		object.setUrlIconDownload(cursor.getString(cursor.getColumnIndex("urlIconDownload")));
		object.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		object.setExhibitionOrder(cursor.getInt(cursor.getColumnIndex("exhibitionOrder")));
		object.setConfirmClosure(cursor.getInt(cursor.getColumnIndex("confirmClosure")));
		// Only a stored 1 reads as true; 0 reads as false.
		object.setMandatory(cursor.getInt(cursor.getColumnIndex("mandatory")) == 1);
		object.setExclusive(cursor.getInt(cursor.getColumnIndex("exclusive")) == 1);
		object.setExecutionType(cursor.getInt(cursor.getColumnIndex("executionType")));
		object.setCommunicationType(cursor.getInt(cursor.getColumnIndex("communicationType")));
		object.setFinalizedFromActivityFinisherSection(cursor.getInt(cursor.getColumnIndex("finalizedFromActivityFinisherSection")) == 1);
		object.setLoopExecution(cursor.getInt(cursor.getColumnIndex("loopExecution")) == 1);
		object.setPhotosMinCount(cursor.getInt(cursor.getColumnIndex("photosMinCount")));
		object.setPhotosMaxCount(cursor.getInt(cursor.getColumnIndex("photosMaxCount")));
		object.setPhotoTips(cursor.getString(cursor.getColumnIndex("photoTips")));
		object.setTakePhotos(cursor.getInt(cursor.getColumnIndex("takePhotos")) == 1);
		object.setActivated(cursor.getInt(cursor.getColumnIndex("activated")) == 1);
		object.setInactivationTime(cursor.getLong(cursor.getColumnIndex("inactivationTime")));
		object.setIncompleted(cursor.getInt(cursor.getColumnIndex("incompleted")) == 1);
		object.setStaticActivityTask(cursor.getInt(cursor.getColumnIndex("staticActivityTask")) == 1);
		object.setStaticDrawableResource(cursor.getInt(cursor.getColumnIndex("staticDrawableResource")));
		object.setStaticImageDefault(cursor.getString(cursor.getColumnIndex("staticImageDefault")));
		object.setStaticActivityTaskType(cursor.getInt(cursor.getColumnIndex("staticActivityTaskType")));
		object.setActivityTaskTemplate(cursor.getInt(cursor.getColumnIndex("activityTaskTemplate")) == 1);
		object.setActivityTaskTemplateType(cursor.getString(cursor.getColumnIndex("activityTaskTemplateType")));
		object.setPreviousActivityId(cursor.getLong(cursor.getColumnIndex("previousActivityId")));
		object.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		object.setAccelerated(cursor.getInt(cursor.getColumnIndex("accelerated")) == 1);
		object.setConsiderWorkingJourney(cursor.getInt(cursor.getColumnIndex("considerWorkingJourney")) == 1);
		object.setNegativeExecution(cursor.getInt(cursor.getColumnIndex("negativeExecution")) == 1);
		// The integer identifier written by setContentValuesToCreateOrUpdate is turned back into
		// an AncestorActivitiesValidationMode; the next line does the same for the obstructive
		// mode.
		object.setAncestorActivityValidationType(AncestorActivitiesValidationMode.parseByIdentifier(cursor.getInt(cursor.getColumnIndex("ancestorActivityValidationType"))));
		object.setObstructiveAncestorActivityValidationType(AncestorActivitiesValidationMode.parseByIdentifier(cursor.getInt(cursor.getColumnIndex("obstructiveAncestorActivityValidationType"))));
		object.setConsultation(cursor.getInt(cursor.getColumnIndex("consultation")) == 1);
		object.setRetroalimentation(cursor.getString(cursor.getColumnIndex("retroalimentation")));
		object.setShowCancelMessageOnExit(cursor.getInt(cursor.getColumnIndex("showCancelMessageOnExit")) == 1);
		object.setShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection(cursor.getInt(cursor.getColumnIndex("showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection")) == 1);
		object.setAdditionalSettings(cursor.getString(cursor.getColumnIndex("additionalSettings")));
		object.setMessageOfFinalizeTask(cursor.getString(cursor.getColumnIndex("messageOfFinalizeTask")));
		object.setRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit(cursor.getInt(cursor.getColumnIndex("recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit")) == 1);
		object.setShowShareDataOfDataCheckingButton(cursor.getInt(cursor.getColumnIndex("showShareDataOfDataCheckingButton")) == 1);
		object.setCanSuspendExecution(cursor.getInt(cursor.getColumnIndex("canSuspendExecution")) == 1);
		object.setShowCodeForCancellation(cursor.getInt(cursor.getColumnIndex("showCodeForCancellation")) == 1);
		// Read back as a flag: true only when the column holds 1.
		object.setShowGpsNotCapturedConfirmationMessage(cursor.getInt(cursor.getColumnIndex("showGpsNotCapturedConfirmationMessage")) == 1);
		object.setGpsMandatory(cursor.getInt(cursor.getColumnIndex("gpsMandatory")) == 1);
		object.setCaptureGps(cursor.getInt(cursor.getColumnIndex("captureGps")) == 1);
		return object;
	}
}
