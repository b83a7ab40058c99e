/*
 * Holds the whole schema in TABLES, where each entry pairs a table name with the text that goes
 * between the parentheses of its CREATE TABLE. createDatabase turns every entry into one
 * statement. Flags are INTEGER DEFAULT 0 columns, which TaskDAO and ValidationExpressionDAO read
 * as true only when the value is 1. WORKINGJOURNEY and WORKINGJOURNEYREADYTOBESENT share one
 * column list that WorkingJourneyDAO maps with a single class, so both lists must change together.
 * TASKACTIVITYTASKRELATIONSHIP and the two journey tables declare no primary key, and CUSTOMFIELD
 * is keyed by centralId.
 */
package com.cyvavik.umovandroid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the tables of UMOV.db. It works only on the database it is given: it runs while
 * DataBaseManager is still being built, so it must not call DataBaseManager.getInstance.
 */
public class DataBaseCreator {

	/**
	 * Each table with its column definitions, one table per line. DataBaseUpdater adds to an
	 * older database the tables and columns listed here that it lacks.
	 */
	static final String[][] TABLES = {
		{ "VERSION", "version TEXT" },
		{ "AGENT", "id INTEGER PRIMARY KEY AUTOINCREMENT, customField1 TEXT, customField2 TEXT, customField3 TEXT, customField4 TEXT, customField5 TEXT, customField6 TEXT, customField7 TEXT, customField8 TEXT, customField9 TEXT, customField10 TEXT, login TEXT, password TEXT, token TEXT, jwtToken TEXT, centralId INTEGER, centralClientId INTEGER, appVersion TEXT, email TEXT, memorizePassword INTEGER DEFAULT 0, passwordValidation INTEGER, alternativeIdentifier TEXT, name TEXT, urlImageAgent TEXT, cellphoneIDD TEXT, cellphoneDDD TEXT, cellphone TEXT, idd TEXT, ddd TEXT, phone TEXT, activeToWork INTEGER DEFAULT 0, lastDateSituation TEXT, lastHourSituation TEXT, streetType TEXT, street TEXT, streetNumber TEXT, neighborhood TEXT, city TEXT, addressGeocoordinate TEXT, lastCapturedLatitude TEXT, lastCapturedLongitude TEXT, lastDateAndTimeGeocoordinatesCapture TEXT, linkedWithFacebook INTEGER DEFAULT 0, loginMode INTEGER, loginType TEXT" },
		{ "SYSTEMPARAMETERS", "id INTEGER PRIMARY KEY, url1 TEXT, url2 TEXT, url3 TEXT, port1 INTEGER, port2 INTEGER, port3 INTEGER, complement1 TEXT, complement2 TEXT, complement3 TEXT, secureConnection INTEGER DEFAULT 0, currentUrlIndex INTEGER, timeTimeOutConnection INTEGER, dataCompressionEnable INTEGER DEFAULT 0, showAlertForNewTasks INTEGER DEFAULT 0, hasCreateLeastOneTask INTEGER DEFAULT 0, urlBusiness TEXT, managementPanelUrl TEXT, webRouterUrl TEXT, urlItemImageDefault TEXT, sendAndReceiveDataInBackground INTEGER DEFAULT 0, automaticSyncPeriod INTEGER, defaultItemId INTEGER, enablePushNotification INTEGER DEFAULT 0, timeOutGps INTEGER, lastGecoordinatesTimeToLiveInMinutes INTEGER, locale TEXT, barcodeScannerModeItemSearch INTEGER, barcodeScannerModeTaskSearch INTEGER, canCreateLocation INTEGER DEFAULT 0, canCreateTask INTEGER DEFAULT 0, allowsManualRouting INTEGER DEFAULT 0, allowsGoogleRouting INTEGER DEFAULT 0, taskExecutionRadius INTEGER, gpsTrackingTimeInterval INTEGER, gpsTrackingDistanceInterval INTEGER, gpsTrackingMinimumDistance INTEGER, gpsTrackingPriority INTEGER, maxGpsPrecision INTEGER" },
		{ "FEATURETOGGLE", "id INTEGER PRIMARY KEY, enableWorkingJourney INTEGER DEFAULT 0, enableSaveAndRestoreAndroidContext INTEGER DEFAULT 0, enableMaterialDesignInterface INTEGER DEFAULT 0, enableScanditAsBarcodeReader INTEGER DEFAULT 0, enableCognexAsBarcodeReader INTEGER DEFAULT 0, useQRDroidAppToReadQRCode INTEGER DEFAULT 0, disableMultimediaUrlSectionFieldAsFullScreenMode INTEGER DEFAULT 0, enableFinalizeActivityTaskOnFieldsScreenMenuItem INTEGER DEFAULT 0, hideTrashIconFromFieldsScreen INTEGER DEFAULT 0, enableTaskCreationAccordingToTheAgent INTEGER DEFAULT 0, enableFirstTryingGpsFieldsWithoutHighAccuracy INTEGER DEFAULT 0, legacyModeOnListExpressions INTEGER DEFAULT 0, enableGetGeocoordinatesFromGooglePlayServices INTEGER DEFAULT 0" },
		{ "MOBILEPARAMETERS", "id INTEGER PRIMARY KEY, lastSyncDateAndTime TEXT, optionSearchItems INTEGER, itemsSearchInputType INTEGER, tasksSearchInputType INTEGER" },
		{ "TASK", "id INTEGER PRIMARY KEY, description TEXT, activityTypeId INTEGER, locationId INTEGER, allActivitiesConfiguredToKeepOnMobile INTEGER DEFAULT 0, observation TEXT, insideExecutionRadius INTEGER DEFAULT 0" },
		{ "ACTIVITYTASK", "id INTEGER PRIMARY KEY, activityTypeId INTEGER, urlIconDownload TEXT, description TEXT, exhibitionOrder INTEGER, confirmClosure INTEGER, mandatory INTEGER DEFAULT 0, exclusive INTEGER DEFAULT 0, executionType INTEGER, communicationType INTEGER, finalizedFromActivityFinisherSection INTEGER DEFAULT 0, loopExecution INTEGER DEFAULT 0, photosMinCount INTEGER, photosMaxCount INTEGER, photoTips TEXT, takePhotos INTEGER DEFAULT 0, activated INTEGER DEFAULT 0, inactivationTime INTEGER, incompleted INTEGER DEFAULT 0, staticActivityTask INTEGER DEFAULT 0, staticDrawableResource INTEGER, staticImageDefault TEXT, staticActivityTaskType INTEGER, activityTaskTemplate INTEGER DEFAULT 0, activityTaskTemplateType TEXT, previousActivityId INTEGER, alternativeId TEXT, accelerated INTEGER DEFAULT 0, considerWorkingJourney INTEGER DEFAULT 0, negativeExecution INTEGER DEFAULT 0, ancestorActivityValidationType INTEGER, obstructiveAncestorActivityValidationType INTEGER, consultation INTEGER DEFAULT 0, retroalimentation TEXT, showCancelMessageOnExit INTEGER DEFAULT 0, showSectionsAndConferenceScreenWhenActivityTaskHasOnlyOneSection INTEGER DEFAULT 0, additionalSettings TEXT, messageOfFinalizeTask TEXT, recordAudioUntilFinalizeActivityOrExceedAudioTimeLimit INTEGER DEFAULT 0, showShareDataOfDataCheckingButton INTEGER DEFAULT 0, canSuspendExecution INTEGER DEFAULT 0, showCodeForCancellation INTEGER DEFAULT 0, showGpsNotCapturedConfirmationMessage INTEGER DEFAULT 0, gpsMandatory INTEGER DEFAULT 0, captureGps INTEGER DEFAULT 0" },
		{ "ACTIVITYHISTORICAL", "id INTEGER PRIMARY KEY AUTOINCREMENT, taskId INTEGER, activityId INTEGER, changeStatusToReturnedFromField INTEGER DEFAULT 0, syncCounter INTEGER, gpsRetryCount INTEGER, taskUsingInternalId INTEGER DEFAULT 0, waitingForMandatorySync INTEGER DEFAULT 0, locationDescription TEXT, dateAndTimeStart TEXT, dateAndTimeFinish TEXT, identifier TEXT, completedSectionsIdsList TEXT, activityTaskDescription TEXT, activityTaskAlternativeId TEXT, completedItemGroupsList TEXT, backgroundExecution INTEGER DEFAULT 0, blockActivityTaskExecutionEdit INTEGER DEFAULT 0, hasAudioByActivityTask INTEGER DEFAULT 0, selectedToBeDeleted INTEGER DEFAULT 0, completed INTEGER DEFAULT 0, requestHistoricalApproval INTEGER DEFAULT 0" },
		{ "ACTIVITYHISTORICALREADYTOBESENT", "id INTEGER PRIMARY KEY AUTOINCREMENT, taskId INTEGER, activityId INTEGER, changeStatusToReturnedFromField INTEGER DEFAULT 0, syncCounter INTEGER, gpsRetryCount INTEGER, taskUsingInternalId INTEGER DEFAULT 0, waitingForMandatorySync INTEGER DEFAULT 0, locationDescription TEXT, dateAndTimeStart TEXT, dateAndTimeFinish TEXT, identifier TEXT, completedSectionsIdsList TEXT, activityTaskDescription TEXT, activityTaskAlternativeId TEXT, completedItemGroupsList TEXT, backgroundExecution INTEGER DEFAULT 0, blockActivityTaskExecutionEdit INTEGER DEFAULT 0, hasAudioByActivityTask INTEGER DEFAULT 0, selectedToBeDeleted INTEGER DEFAULT 0, completed INTEGER DEFAULT 0, requestHistoricalApproval INTEGER DEFAULT 0" },
		{ "TASKACTIVITYTASKRELATIONSHIP", "taskId INTEGER, activityTaskId INTEGER, executed INTEGER DEFAULT 0, finalized INTEGER DEFAULT 0, mandatoryActivityTaskOnTaskRelationship INTEGER DEFAULT 0" },
		{ "WORKINGJOURNEY", "taskId INTEGER, agentId INTEGER, clientId INTEGER, date TEXT, dateHourFirstExecution TEXT, dateHourLastExecution TEXT, totalTaskTime TEXT, totalWorkedTime TEXT, totalNotWorkedTime TEXT, totalTimeWithoutExecution TEXT, totalTraveledDistance INTEGER, negativeExecution TEXT, totalExecutedActivities INTEGER" },
		{ "WORKINGJOURNEYREADYTOBESENT", "taskId INTEGER, agentId INTEGER, clientId INTEGER, date TEXT, dateHourFirstExecution TEXT, dateHourLastExecution TEXT, totalTaskTime TEXT, totalWorkedTime TEXT, totalNotWorkedTime TEXT, totalTimeWithoutExecution TEXT, totalTraveledDistance INTEGER, negativeExecution TEXT, totalExecutedActivities INTEGER" },
		{ "SECTION", "id INTEGER PRIMARY KEY, description TEXT, usesDefaultItem INTEGER DEFAULT 0, activityFinisherSectionWithoutAllOthersMandatorySectionsExecuted INTEGER DEFAULT 0, showSomeFieldsPage INTEGER DEFAULT 0, consultationSection INTEGER DEFAULT 0, focusOnFirstEditableField INTEGER DEFAULT 0, canAlternateItemsOnFieldsScreen INTEGER DEFAULT 0, mandatory INTEGER DEFAULT 0, activityTaskId INTEGER" },
		{ "FIELD", "id INTEGER PRIMARY KEY, sectionId INTEGER, description TEXT, fieldType TEXT, fieldSize INTEGER, decimalSize INTEGER, listType TEXT, visible INTEGER, fieldOrdinationOnGrid TEXT, datasetColumnOrderOnListField INTEGER, listData TEXT, orderIndex INTEGER, inputMethod INTEGER, subType TEXT, additionalSettings TEXT, editable INTEGER, structuralFunction TEXT" },
		{ "FIELDHISTORICAL", "id INTEGER PRIMARY KEY AUTOINCREMENT, activityHistoricalId INTEGER, sectionId INTEGER, itemId INTEGER, fieldId INTEGER, groupingDuplicateItemId INTEGER, value TEXT, listValue TEXT, lastValueSettedByValueExpressions TEXT, formattedListElementsWithAnswer TEXT" },
		{ "FIELDHISTORICALREADYTOBESENT", "id INTEGER PRIMARY KEY AUTOINCREMENT, activityHistoricalId INTEGER, sectionId INTEGER, itemId INTEGER, fieldId INTEGER, groupingDuplicateItemId INTEGER, value TEXT, listValue TEXT, lastValueSettedByValueExpressions TEXT, formattedListElementsWithAnswer TEXT" },
		{ "ITEM", "id INTEGER PRIMARY KEY, description TEXT, additionalInfo TEXT, urlIconDownload TEXT, itemGroupId INTEGER, groupingDuplicateItemId INTEGER, dateTimeOnInsertOrUpdateItem INTEGER" },
		{ "ITEMGROUP", "id INTEGER PRIMARY KEY, description TEXT, masterGroupId INTEGER" },
		{ "MASTERGROUP", "id INTEGER PRIMARY KEY, description TEXT" },
		{ "ITEMSTAGS", "id INTEGER PRIMARY KEY, itemId INTEGER, description TEXT" },
		{ "ACTIVITYTYPE", "id INTEGER PRIMARY KEY, description TEXT" },
		{ "EXECUTIONSTATE", "id INTEGER PRIMARY KEY, taskId INTEGER, activityTaskId INTEGER" },
		{ "CUSTOMFIELD", "centralId INTEGER PRIMARY KEY, type TEXT, value TEXT, description TEXT, alternativeId TEXT, size INTEGER, allowedToView INTEGER DEFAULT 0, mandatory INTEGER DEFAULT 0, defaultValue TEXT, ownerEntityType INTEGER, active INTEGER DEFAULT 0, editable INTEGER DEFAULT 0, internalListField TEXT, externalListField TEXT, customEntityId INTEGER, customEntityDataSourceId INTEGER, displayOrder INTEGER, structural INTEGER DEFAULT 0, structuralFunction TEXT, function TEXT, subType TEXT" },
		{ "CUSTOMFIELDVALUE", "id INTEGER PRIMARY KEY AUTOINCREMENT, entityId INTEGER, customFieldId INTEGER, internalValue TEXT, externalValue TEXT, objectId TEXT, entityType INTEGER, customEntityId INTEGER, centralId INTEGER" },
		{ "CUSTOMENTITY", "id INTEGER PRIMARY KEY, description TEXT, customFieldsAsString TEXT" },
		{ "CUSTOMENTITYENTRY", "id INTEGER PRIMARY KEY, customEntityId INTEGER, customFieldsAsString TEXT" },
		{ "VALIDATIONEXPRESSION", "id INTEGER PRIMARY KEY, objectType INTEGER, objectId INTEGER, moment INTEGER, expression TEXT, ordination INTEGER, expressionSeparatorToken TEXT, whatDoIfReturnsFalse INTEGER, validationMessage TEXT, playAlertOnError INTEGER DEFAULT 0, executeOnlyIfFieldIsVisible INTEGER DEFAULT 0, clearFieldsOfLastShowedPageWhenValidationIsFalse INTEGER DEFAULT 0, showMessageAsToast INTEGER DEFAULT 0, negativeOrPositiveSentence TEXT" },
		{ "VALUEEXPRESSION", "id INTEGER PRIMARY KEY, objectType INTEGER, objectId INTEGER, moment INTEGER, expression TEXT, ordination INTEGER, expressionSeparatorToken TEXT, whatDoIfReturnsFalse INTEGER, validationMessage TEXT, playAlertOnError INTEGER DEFAULT 0, executeOnlyIfFieldIsVisible INTEGER DEFAULT 0, clearFieldsOfLastShowedPageWhenValidationIsFalse INTEGER DEFAULT 0, showMessageAsToast INTEGER DEFAULT 0, negativeOrPositiveSentence TEXT" },
		{ "GEOPOSITIONHISTORICAL", "id INTEGER PRIMARY KEY AUTOINCREMENT, taskId INTEGER, action INTEGER, latitude REAL, longitude REAL, observation TEXT, provider TEXT, identifier TEXT, hasGPS INTEGER, gpsEnabled INTEGER, networkEnabled INTEGER, precision INTEGER, distance REAL, dateAndHour TEXT, synchronizable INTEGER DEFAULT 0" },
		{ "SYNCPACKAGE", "id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT" },
		{ "ENABLEDACTIVITY", "id INTEGER PRIMARY KEY" },
		{ "LANGUAGE", "id INTEGER PRIMARY KEY" },
		{ "LOCATION", "id INTEGER PRIMARY KEY, alternativeId TEXT, latitude REAL, longitude REAL" },
		{ "LOCATIONFIELD", "id INTEGER PRIMARY KEY" },
		{ "LOCATIONFIELDVALUE", "id INTEGER PRIMARY KEY" },
		{ "TASKCONFERENCE", "id INTEGER PRIMARY KEY" },
		{ "CUSTOMTHEME", "id INTEGER PRIMARY KEY" },
		{ "DASHBOARD", "id INTEGER PRIMARY KEY" },
		{ "ANCESTORACTIVITYTASK", "id INTEGER PRIMARY KEY" },
		{ "INFOHISTORICAL", "id INTEGER PRIMARY KEY" },
		{ "ITEMMIX", "id INTEGER PRIMARY KEY" },
		{ "LOCATIONTYPE", "id INTEGER PRIMARY KEY" },
		{ "GEOCOORDINATECAPTUREPOLICY", "id INTEGER PRIMARY KEY, weekDay INTEGER, startTime TEXT, endTime TEXT" },
		{ "MULTIMEDIALINKS", "id INTEGER PRIMARY KEY" },
		{ "MESSAGE", "id INTEGER PRIMARY KEY" },
		{ "CONFIRMREADMESSAGE", "id INTEGER PRIMARY KEY" },
		{ "MESSAGEHISTORICAL", "id INTEGER PRIMARY KEY" },
		{ "CONVERSATIONMESSAGE", "id INTEGER PRIMARY KEY" },
		{ "SECTIONITEM", "id INTEGER PRIMARY KEY, sectionId INTEGER, itemId INTEGER" },
		{ "SECTIONITEMGROUP", "id INTEGER PRIMARY KEY" },
		{ "SUSPENDEDACTIVITYANDTASK", "id INTEGER PRIMARY KEY" },
		{ "TaskExceededExecutionTime", "id INTEGER PRIMARY KEY" },
		{ "CHECKINCHECKOUTDATA", "id INTEGER PRIMARY KEY, taskId INTEGER, checkInDateTime TEXT, checkOutDateTime TEXT, lastLatitude REAL, lastLongitude REAL, traveledDistance REAL DEFAULT 0" },
		{ "DELETEDTASKS", "id INTEGER PRIMARY KEY" },
		{ "ACTIVITYLOCATIONMIX", "id INTEGER PRIMARY KEY" },
		{ "TASKTYPE", "id INTEGER PRIMARY KEY" },
		{ "CONNECTOR", "id INTEGER PRIMARY KEY" },
		{ "ACTION", "id INTEGER PRIMARY KEY" },
		{ "PLATFORMEVENT", "id INTEGER PRIMARY KEY" },
		{ "SEARCHITEMSSETTINGS", "id INTEGER PRIMARY KEY" },
		{ "PHOTOHISTORICAL", "id INTEGER PRIMARY KEY" },
		{ "MEDIAHISTORICALREADYTOBESENT", "id INTEGER PRIMARY KEY AUTOINCREMENT, mediaPath TEXT, canBeSent INTEGER DEFAULT 0" },
		{ "TASKEXECUTIONHISTORICAL", "id INTEGER PRIMARY KEY" },
		{ "DUPLICATEDTASKHISTORICAL", "id INTEGER PRIMARY KEY" },
	};

	/**
	 * Keeps nothing, because createDatabase needs only the database passed to it.
	 */
	public DataBaseCreator(Context context) {
	}

	/**
	 * Can run again on an existing database: IF NOT EXISTS skips tables that are already there and
	 * leaves their columns as they are. That is why DataBaseUpdater calls this first and then adds
	 * the missing columns itself.
	 */
	public void createDatabase(SQLiteDatabase database, int version) {
		// Tables are created in array order; no column list references another table, so the order
		// does not matter.
		for (String[] table : TABLES) {
			// Each entry becomes one statement, such as CREATE TABLE IF NOT EXISTS VERSION
			// (version TEXT). DataBaseUpdater splits table[1] on commas and takes each part's
			// first word as the column name, so a definition may contain no comma and must start
			// with its name. A column added later to a table that older databases already have
			// goes through SQLite's ALTER TABLE ADD COLUMN. That statement accepts no PRIMARY KEY
			// or UNIQUE column and needs a non-null default for a NOT NULL one.
			database.execSQL("CREATE TABLE IF NOT EXISTS " + table[0] + " (" + table[1] + ")");
		}
	}
}
