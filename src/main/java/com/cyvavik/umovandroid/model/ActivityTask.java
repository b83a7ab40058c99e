/*
 * Holds the settings of one activity task: display text, raw int codes for execution,
 * communication and closure confirmation, photo and GPS requirements, static and template markers,
 * ancestor validation modes and free-text settings. Most members just store and return a value.
 * The derived members are the photo-tip parser, which turns the photoTips text into PhotoTip
 * objects, the structural-function checks, which compare activityTaskTemplateType with type
 * strings from ActivityTaskStructuralFunctionType, and a few tests over stored values. Because the
 * class implements Serializable, default Java serialization writes the non-transient fields
 * declared here, so any field type added here must be serializable too.
 */
package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsActivityTask;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityTask extends BaseEntity implements Serializable, Cloneable {
	private String urlIconDownload;
	/**
	 * Starts as "", and toString returns it, so wherever a task appears as text, its description
	 * is what shows.
	 */
	private String description = "";
	private int exhibitionOrder;
	private int confirmClosure;
	private boolean mandatory;
	private boolean exclusive;
	/**
	 * executionType, communicationType and confirmClosure are raw int codes. This class gives
	 * meaning to only one of them, communicationType 2, in
	 * isCommunicationTypeEqualsDontSyncAfterFinish.
	 */
	private int executionType;
	private int communicationType;

	private boolean finalizedFromActivityFinisherSection;

	private boolean loopExecution;
	/**
	 * The setters accept any int, and nothing in this class checks the minimum against the
	 * maximum.
	 */
	private int photosMinCount;
	private int photosMaxCount;
	// entries formatted as "photoNumber@tip;"
	private String photoTips = "";
	private boolean takePhotos;
	/**
	 * A new task starts activated, with inactivationTime 0.
	 */
	private boolean activated = true;
	private long inactivationTime = 0;
	private boolean incompleted;

	private boolean staticActivityTask;
	/**
	 * The static-task fields (a flag, an int drawable value, a default image string and an int
	 * type) are plain storage; nothing in this class combines them.
	 */
	private int staticDrawableResource;
	private String staticImageDefault;
	private int staticActivityTaskType;

	private boolean activityTaskTemplate;
	private String activityTaskTemplateType;

	/**
	 * Stays 0 until a previous activity id is set.
	 */
	private long previousActivityId = 0;

	private String alternativeId = "";

	private boolean accelerated;

	private boolean considerWorkingJourney;

	private boolean negativeExecution;

	/**
	 * The two validation modes start with different defaults: all ancestor activities for the
	 * normal check and one ancestor activity for the obstructive check.
	 */
	private AncestorActivitiesValidationMode ancestorActivityValidationType = AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES;
	private AncestorActivitiesValidationMode obstructiveAncestorActivityValidationType = AncestorActivitiesValidationMode.VALIDATE_ONE_ANCESTOR_ACTIVITY;

	private boolean consultation;
	private String retroalimentation;

	private boolean showCancelMessageOnExit;
	private boolean showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection;
	private String additionalSettings;
	/**
	 * additionalSettings and additionalSettingsActivityTask are stored independently; setting the
	 * string does not rebuild the object, and setting the object does not update the string.
	 */
	private AdditionalSettingsActivityTask additionalSettingsActivityTask;
	private String messageOfFinalizeTask;
	private long activityTypeId;

	private boolean recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit;

	private boolean showShareDataOfDataCheckingButton;

	private boolean canSuspendExecution;

	private boolean showCodeForCancellation;

	public String getUrlIconDownload() {
		return urlIconDownload;
	}

	public void setUrlIconDownload(final String urlIconDownload) {
		this.urlIconDownload = urlIconDownload;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setExhibitionOrder(final int exhibitionOrder) {
		this.exhibitionOrder = exhibitionOrder;
	}

	public int getExhibitionOrder() {
		return exhibitionOrder;
	}

	public void setConfirmClosure(int confirmClosure) {
		this.confirmClosure = confirmClosure;
	}

	public int getConfirmClosure() {
		return confirmClosure;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}

	public boolean isExclusive() {
		return exclusive;
	}

	public void setExecutionType(int executionType) {
		this.executionType = executionType;
	}

	public int getExecutionType() {
		return executionType;
	}

	public void setCommunicationType(int communicationType) {
		this.communicationType = communicationType;
	}

	public int getCommunicationType() {
		return communicationType;
	}

	public void setLoopExecution(boolean loopExecution) {
		this.loopExecution = loopExecution;
	}

	public boolean isLoopExecution() {
		return loopExecution;
	}

	public void setPhotosMinCount(int photosMinCount) {
		this.photosMinCount = photosMinCount;
	}

	public int getPhotosMinCount() {
		return photosMinCount;
	}

	public void setPhotosMaxCount(int photosMaxCount) {
		this.photosMaxCount = photosMaxCount;
	}

	public int getPhotosMaxCount() {
		return photosMaxCount;
	}

	public void setPhotoTips(String photoTips) {
		this.photoTips = photoTips;
	}

	/**
	 * Null and whitespace-only strings both count as having no tips.
	 */
	public boolean hasPhotoTips() {
		return photoTips != null && photoTips.trim().length() > 0;
	}

	/**
	 * Walks photoTips one ';'-terminated entry at a time, splitting each entry at its first '@'
	 * into a number and a tip. "1@Front;2@Back;" gives tip 1 "Front" and tip 2 "Back". Text after
	 * the last ';' is ignored, so "1@Front;2@Back" gives only tip 1. The result is never null.
	 */
	public List<PhotoTip> getPhotoTipsByList() {
		final List<PhotoTip> photoTipsList = new ArrayList<PhotoTip>();
		// With no tips, the empty list is returned without entering the loop.
		if (hasPhotoTips()) {
			try {
				String photoTipsFixed = photoTips;
				int photoNumber;
				String tip;
				PhotoTip photoTip;
				// indexOf runs on a shrinking local copy, so parsing never changes photoTips
				// itself.
				while (photoTipsFixed.indexOf(";") != -1) {
					tip = photoTipsFixed.substring(0, photoTipsFixed.indexOf(";"));
					photoTip = new PhotoTip();
					// An entry without '@' makes substring throw, and Integer.parseInt accepts no
					// spaces, so " 1@Front;" fails here too.
					photoNumber = Integer.parseInt(tip.substring(0, tip.indexOf("@")));
					// Everything after the first '@' becomes the tip, including any further '@'
					// characters, so "3@a@b;" gives tip 3 "a@b" and "4@;" gives an empty tip.
					tip = tip.substring(tip.indexOf("@") + 1, tip.length());

					photoTip.setPhotoNumber(photoNumber);
					photoTip.setTip(tip);
					photoTipsList.add(photoTip);

					// Cuts off the consumed entry and its ';'; the loop ends once no ';' remains.
					photoTipsFixed = photoTipsFixed.substring(photoTipsFixed.indexOf(";") + 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return photoTipsList;
	}

	public String getPhotoTips() {
		return photoTips;
	}

	public void setTakePhotos(boolean takePhotos) {
		this.takePhotos = takePhotos;
	}

	public boolean isTakePhotos() {
		return takePhotos;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public boolean isActivated() {
		return activated;
	}

	public void setInactivationTime(long inactivationTime) {
		this.inactivationTime = inactivationTime;
	}

	public long getInactivationTime() {
		return inactivationTime;
	}

	public void setIncompleted(boolean incompleted) {
		this.incompleted = incompleted;
	}

	public boolean isIncompleted() {
		return incompleted;
	}

	@Override
	public String toString() {
		return getDescription();
	}

	public void setPreviousActivityId(long previousActivityId) {
		this.previousActivityId = previousActivityId;
	}

	public long getPreviousActivityId() {
		return previousActivityId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAccelerated(boolean accelerated) {
		this.accelerated = accelerated;
	}

	public boolean isAccelerated() {
		return accelerated;
	}

	private boolean showGpsNotCapturedConfirmationMessage;

	public boolean getShowGpsNotCapturedConfirmationMessage() {
		return showGpsNotCapturedConfirmationMessage;
	}

	public void setShowGpsNotCapturedConfirmationMessage(
			boolean showGpsNotCapturedConfirmationMessage) {
		this.showGpsNotCapturedConfirmationMessage = showGpsNotCapturedConfirmationMessage;
	}

	private boolean gpsMandatory;

	public boolean isGpsMandatory() {
		return gpsMandatory;
	}

	public void setGpsMandatory(boolean gpsMandatory) {
		this.gpsMandatory = gpsMandatory;
	}

	private boolean captureGps;

	public boolean isCaptureGps() {
		return captureGps;
	}

	public void setCaptureGps(boolean captureGps) {
		this.captureGps = captureGps;
	}

	public void setActivityTypeId(long activityTypeId) {
		this.activityTypeId = activityTypeId;
	}

	public long getActivityTypeId() {
		return activityTypeId;
	}

	public void setShowShareDataOfDataCheckingButton(
			boolean showShareDataOfDataCheckingButton) {
		this.showShareDataOfDataCheckingButton = showShareDataOfDataCheckingButton;
	}

	public boolean isShowShareDataOfDataCheckingButton() {
		return showShareDataOfDataCheckingButton;
	}

	public boolean canSuspendExecution() {
		return this.canSuspendExecution;
	}

	public void setCanSuspendExecution(boolean canSuspendExecution) {
		this.canSuspendExecution = canSuspendExecution;
	}

	public boolean isShowCodeForCancellation() {
		return showCodeForCancellation;
	}

	public void setShowCodeForCancellation(boolean showCodeForCancellation) {
		this.showCodeForCancellation = showCodeForCancellation;
	}

	public AncestorActivitiesValidationMode getAncestorActivityValidationType() {
		return ancestorActivityValidationType;
	}

	/**
	 * Accepts null; the VALIDATE_ALL_ANCESTOR_ACTIVITIES default is not restored.
	 */
	public void setAncestorActivityValidationType(
			AncestorActivitiesValidationMode mode) {
		this.ancestorActivityValidationType = mode;
	}

	public boolean isConsultation() {
		return consultation;
	}

	public void setConsultation(boolean consultation) {
		this.consultation = consultation;
	}

	public boolean isFinalizedFromActivityFinisherSection() {
		return finalizedFromActivityFinisherSection;
	}

	public void setFinalizedFromActivityFinisherSection(
			boolean finalizedFromActivityFinisherSection) {
		this.finalizedFromActivityFinisherSection = finalizedFromActivityFinisherSection;
	}

	public boolean isStaticActivityTask() {
		return staticActivityTask;
	}

	public void setStaticActivityTask(boolean staticActivityTask) {
		this.staticActivityTask = staticActivityTask;
	}

	public int getStaticDrawableResource() {
		return staticDrawableResource;
	}

	public void setStaticDrawableResource(int staticDrawableResource) {
		this.staticDrawableResource = staticDrawableResource;
	}

	public String getStaticImageDefault() {
		return staticImageDefault;
	}

	public void setStaticImageDefault(String staticImageDefault) {
		this.staticImageDefault = staticImageDefault;
	}

	public int getStaticActivityTaskType() {
		return staticActivityTaskType;
	}

	public void setStaticActivityTaskType(int staticActivityTaskType) {
		this.staticActivityTaskType = staticActivityTaskType;
	}

	public boolean isActivityTaskTemplate() {
		return activityTaskTemplate;
	}

	public void setActivityTaskTemplate(boolean activityTaskTemplate) {
		this.activityTaskTemplate = activityTaskTemplate;
	}

	public String getActivityTaskTemplateType() {
		return activityTaskTemplateType;
	}

	/**
	 * Every structural-function check below reads this string; the separate activityTaskTemplate
	 * flag is not consulted by those checks.
	 */
	public void setActivityTaskTemplateType(String activityTaskTemplateType) {
		this.activityTaskTemplateType = activityTaskTemplateType;
	}

	/**
	 * Each structural-function check calls String.equals on one ActivityTaskStructuralFunctionType
	 * constant's type string with activityTaskTemplateType as the argument. Matching is therefore
	 * exact and case-sensitive, and a null template type matches none of the checks.
	 */
	public boolean isCreationLocationStructuralFunction() {
		return ActivityTaskStructuralFunctionType.CREATION_LOCAL.getType()
				.equals(getActivityTaskTemplateType());
	}

	public boolean isCheckinStructuralFunction() {
		return ActivityTaskStructuralFunctionType.CHECKIN.getType().equals(
				getActivityTaskTemplateType());
	}

	public boolean isCheckoutStructuralFunction() {
		return ActivityTaskStructuralFunctionType.CHECKOUT.getType().equals(
				getActivityTaskTemplateType());
	}

	public boolean isStartJourneyStructuralFunction() {
		return ActivityTaskStructuralFunctionType.START_JOURNEY.getType()
				.equals(getActivityTaskTemplateType());
	}

	public boolean isEndJourneyStructuralFunction() {
		return ActivityTaskStructuralFunctionType.FINISH_JOURNEY.getType()
				.equals(getActivityTaskTemplateType());
	}

	public boolean isSendSmsStructuralFunction() {
		return ActivityTaskStructuralFunctionType.SEND_SMS.getType().equals(
				getActivityTaskTemplateType());
	}

	public boolean isPrintDPLStructuralFunction() {
		return ActivityTaskStructuralFunctionType.PRINT_DPL.getType().equals(
				getActivityTaskTemplateType());
	}

	public boolean isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit() {
		return recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit;
	}

	public void setRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit(
			boolean recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit) {
		this.recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit = recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit;
	}

	public AncestorActivitiesValidationMode getObstructiveAncestorActivityValidationType() {
		return obstructiveAncestorActivityValidationType;
	}

	public void setObstructiveAncestorActivityValidationType(
			AncestorActivitiesValidationMode ancestorActivityValidationMode) {
		this.obstructiveAncestorActivityValidationType = ancestorActivityValidationMode;
	}

	public String getRetroalimentation() {
		return retroalimentation;
	}

	public void setRetroalimentation(String retroalimentation) {
		this.retroalimentation = retroalimentation;
	}

	public boolean isProfileStructuralFunction() {
		return ActivityTaskStructuralFunctionType.PROFILE.getType().equals(
				getActivityTaskTemplateType());
	}

	public boolean isShowCancelMessageOnExit() {
		return showCancelMessageOnExit;
	}

	public void setShowCancelMessageOnExit(boolean showCancelMessageOnExit) {
		this.showCancelMessageOnExit = showCancelMessageOnExit;
	}

	public boolean isShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection() {
		return showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection;
	}

	public void setShowSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection(
			boolean showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection) {
		this.showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection = showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection;
	}

	public boolean isByPassOtherMandatoryActivityTaskStructuralFunction() {
		return ActivityTaskStructuralFunctionType.BYPASS_OTHER_MANDATORY_ACTIVITY_TASK
				.getType().equals(getActivityTaskTemplateType());
	}

	/**
	 * True only for the exact code 2; every other communicationType value gives false.
	 */
	public boolean isCommunicationTypeEqualsDontSyncAfterFinish() {
		return getCommunicationType() == 2;
	}

	public String getAdditionalSettings() {
		return additionalSettings;
	}

	public void setAdditionalSettings(String additionalSettings) {
		this.additionalSettings = additionalSettings;
	}

	public AdditionalSettingsActivityTask getAdditionalSettingsActivityTask() {
		return additionalSettingsActivityTask;
	}

	public void setAdditionalSettingsActivityTask(
			AdditionalSettingsActivityTask additionalSettingsActivityTask) {
		this.additionalSettingsActivityTask = additionalSettingsActivityTask;
	}

	/**
	 * Delegates to the superclass clone and only narrows the return type; this method does not
	 * itself copy additionalSettingsActivityTask or any other object field.
	 */
	@Override
	public ActivityTask clone() throws CloneNotSupportedException {
		return (ActivityTask) super.clone();
	}

	public String getMessageOfFinalizeTask() {
		return messageOfFinalizeTask;
	}

	public void setMessageOfFinalizeTask(String messageOfFinalizeTask) {
		this.messageOfFinalizeTask = messageOfFinalizeTask;
	}

	/**
	 * TextUtils.isEmpty treats null and "" as empty, so a whitespace-only message still counts as
	 * one to show.
	 */
	public boolean showMessageOfFinalizeTask() {
		return !TextUtils.isEmpty(getMessageOfFinalizeTask());
	}

	public boolean isConsiderWorkingJourney() {
		return considerWorkingJourney;
	}

	public void setConsiderWorkingJourney(boolean considerWorkingJourney) {
		this.considerWorkingJourney = considerWorkingJourney;
	}

	public boolean isNegativeExecution() {
		return negativeExecution;
	}

	public void setNegativeExecution(boolean negativeExecution) {
		this.negativeExecution = negativeExecution;
	}
}
