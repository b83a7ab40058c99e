/*
 * Converts each incoming sync record into an ActivityTask by reading columns in a fixed order from
 * RecordData. It replaces the task's child rows and then creates or updates the task. An existing
 * row keeps its activation state. onExtractBegin drops the item search result cached in
 * TaskExecutionManager before any records are written.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;

public class ActivityTaskExtractor extends EntityExtractor {
	private ActivityTaskService activityTaskService;

	public ActivityTaskExtractor(Context pContext) {
		activityTaskService = new ActivityTaskService(pContext);
	}

	@Override
	public CrudService getService() {
		return activityTaskService;
	}

	@Override
	public void onExtractBegin() {
		TaskExecutionManager.getInstance().setCurrentItemsSearchResult(null);
	}

	@Override
	public void extractRecord(RecordData pRecordData) {
		// Each getNext or skip call consumes exactly one column, so adding, removing or reordering
		// a read shifts every later field.
		ActivityTask activityTask = new ActivityTask();
		activityTask.setId(pRecordData.getNextLong());
		activityTask.setDescription(pRecordData.getNextString());
		activityTask.setExhibitionOrder(pRecordData.getNextInt());
		activityTask.setConfirmClosure(pRecordData.getNextInt());
		activityTask.setMandatory(pRecordData.getNextBooleanAs1Or0());
		activityTask.setExclusive(pRecordData.getNextBooleanAs1Or0());
		activityTask.setExecutionType(pRecordData.getNextInt());
		activityTask.setCommunicationType(pRecordData.getNextInt());
		activityTask.setLoopExecution(pRecordData.getNextBooleanAs1Or0());
		activityTask.setTakePhotos(pRecordData.getNextBooleanAs1Or0());
		activityTask.setPhotosMinCount(pRecordData.getNextInt());
		activityTask.setPhotosMaxCount(pRecordData.getNextInt());
		activityTask.setPhotoTips(pRecordData.getNextString());
		// These two columns are consumed but not stored; the skips must stay to keep the following
		// columns aligned.
		pRecordData.skip();
		pRecordData.skip();
		activityTask.setPreviousActivityId(pRecordData.getNextLong());
		activityTask.setAlternativeId(pRecordData.getNextString());
		activityTask.setAccelerated(pRecordData.getNextBooleanAs1Or0());
		activityTask.setShowGpsNotCapturedConfirmationMessage(pRecordData.getNextBooleanAs1Or0());
		activityTask.setGpsMandatory(pRecordData.getNextBooleanAs1Or0());
		activityTask.setCaptureGps(pRecordData.getNextBooleanAs1Or0());
		activityTask.setActivityTypeId(pRecordData.getNextLong());
		activityTask.setShowShareDataOfDataCheckingButton(pRecordData.getNextBooleanAs1Or0());
		activityTask.setCanSuspendExecution(pRecordData.getNextBooleanAs1Or0());
		// One more unused column, skipped for alignment.
		pRecordData.skip();
		activityTask.setUrlIconDownload(pRecordData.getNextString());
		activityTask.setShowCodeForCancellation(pRecordData.getNextBooleanAs1Or0());
		// The column holds a numeric identifier that is mapped to a validation mode.
		activityTask.setAncestorActivityValidationType(AncestorActivitiesValidationMode.parseByIdentifier(pRecordData.getNextInt()));
		activityTask.setActivityTaskTemplate(pRecordData.getNextBooleanAs1Or0());
		activityTask.setActivityTaskTemplateType(pRecordData.getNextString());
		activityTask.setRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit(pRecordData.getNextBooleanAs1Or0());
		activityTask.setObstructiveAncestorActivityValidationType(AncestorActivitiesValidationMode.parseByIdentifier(pRecordData.getNextInt()));
		activityTask.setRetroalimentation(pRecordData.getNextString());
		activityTask.setShowCancelMessageOnExit(pRecordData.getNextBooleanAs1Or0());
		activityTask.setShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection(pRecordData.getNextBooleanAs1Or0());
		activityTask.setAdditionalSettings(pRecordData.getNextString());
		activityTask.setMessageOfFinalizeTask(pRecordData.getNextString());
		activityTask.setConsiderWorkingJourney(pRecordData.getNextBooleanAs1Or0());
		activityTask.setNegativeExecution(pRecordData.getNextBooleanAs1Or0());
		// These defaults apply only to new rows; createOrUpdate replaces them with the stored
		// values when the task already exists.
		activityTask.setActivated(true);
		activityTask.setInactivationTime(0L);

		// Existing child rows of this task are removed before saving, and this extractor does not
		// recreate them.
		activityTaskService.deleteChildren(activityTask);
		createOrUpdate(activityTask);
	}

	/**
	 * Looks the task up first. A match keeps its activated flag and inactivation time, so a task
	 * deactivated on the device stays deactivated after resync. Otherwise a new row is created.
	 */
	public void createOrUpdate(ActivityTask activityTask) {
		DataResult<ActivityTask> dataResult = activityTaskService.retrieve(activityTask);

		if (dataResult.getQueryResult().size() > 0) {
			ActivityTask activityTaskFound = dataResult.getQueryResult().get(0);
			//
			// já existia a activity task, mantém o status de activated
			//
			activityTask.setActivated(activityTaskFound.isActivated());
			activityTask.setInactivationTime(activityTaskFound.getInactivationTime());
			activityTaskService.update(activityTask);
		}
		else {
			activityTaskService.create(activityTask);
		}
	}

}
