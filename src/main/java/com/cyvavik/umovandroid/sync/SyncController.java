/*
 * Runs one server synchronization round: sync() clears stored packages unless stat is 10, then
 * doSync transfers data through executeConnections, extracts what came back, confirms tasks and
 * starts follow-up geo-position, media and working-journey sends, and afterSync reports the
 * outcome to the listener and UI. The header's stat value picks the branch at nearly every step,
 * so a new stat value must be checked in transferData, extractReceivedData, doSync,
 * finishProcessAfterSync and the transaction helpers alike. Results pass between steps through
 * instance fields such as syncSucceeded, syncResult, messages and onlineQueryData, and a static
 * field marks the controller currently syncing. Subclasses supply the user-facing callbacks and
 * the media controller.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncPackage;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.ExtractionService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.service.SyncPackageService;
import com.cyvavik.umovandroid.service.SyncService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.WorkingJourneyReadyToBeSentService;
import com.cyvavik.umovandroid.service.downloadimagesentity.DownloadImagesEntityExecutor;
import com.cyvavik.umovandroid.sync.extraction.ExtractionManager;
import com.cyvavik.umovandroid.sync.historical.HistoricalManager;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableTaskSection;
import com.cyvavik.umovandroid.view.onlinequery.ActivityOnlineQueryListNew;

import java.util.Date;
import java.util.Vector;

public abstract class SyncController {
    /**
     * Set when doSync starts and cleared by releaseCurrentSyncController; isSynchronizing and
     * getCurrentSyncController read it, so at most one controller is visible at a time.
     */
    private static SyncController currentSyncController;
    /**
     * Filled only by addMessageToNewTasks and played after a packet 21 transfer in
     * executeConnections.
     */
    private String audibleAlertMessage;
    protected Context context;
    private SyncListener listener;
    /**
     * Fed by server results, transfer errors, online-query extraction errors and the new-tasks
     * notice, then joined by getMessages.
     */
    private Vector<String> messages = new Vector<String>();
    protected SyncHeader header;
    private SyncOptions options;
    /**
     * Builds the url for each package and moves to the next url after failures in
     * executeConnections.
     */
    private UrlRotator retryPolicy = null;
    /**
     * Set by onServerSyncResult, or to true directly for stat 24, and narrowed again for stat 21
     * in doSync.
     */
    private boolean syncSucceeded;
    /**
     * Starts as a non-ok result, so the after-sync checks have a value even when extraction never
     * replaced it.
     */
    private SyncResult syncResult = new SyncResult(false);
    /**
     * Reset at the start of each executeConnections and set when a connection reports
     * cancellation; a cancelled sync shows no collected messages.
     */
    private boolean syncCancelled;
    private boolean hasOnlineQuery;
    private ResultTypeOnlineQuery onlineQuery;
    /**
     * Raw reply of a stat 10 transfer, parsed later in extractReceivedData.
     */
    private String onlineQueryData;
    /**
     * Non-null only while connect is running a request.
     */
    private CancelableHttpConnector currentConnector;
    private SystemParametersService systemParametersService;
    protected SystemParameters systemParameters;
    private UMovApplication umovApplication;
    protected FeatureToggle featureToggle;
    private HistoricalManager historicalManager;
    private SyncPackageService syncPackageService;
    private SyncService syncService;
    private MediaHistoricalService mediaHistoricalService;
    private MobileParametersService mobileParametersService;
    private MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService;

    /**
     * Creates every service the sync steps use and reads system parameters and feature toggles
     * once, at construction.
     */
    public SyncController(Context context, SyncHeader header, SyncOptions options, SyncListener listener) {
        this.context = context;
        this.header = header;
        this.options = options;
        this.listener = listener;

        systemParametersService = new SystemParametersService(this.context);
        systemParameters = systemParametersService.getSystemParameters();
        umovApplication = UMovApplication.getInstance();
        historicalManager = new HistoricalManager(context);
        retryPolicy = new UrlRotator(context);
        syncPackageService = new SyncPackageService(context);
        syncService = new SyncService();
        featureToggle = new FeatureToggleService().getFeatureToggle();
        mediaHistoricalService = new MediaHistoricalService(context);
        mobileParametersService = new MobileParametersService(context);
        mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(context);
    }

    public static SyncController getCurrentSyncController() {
        return currentSyncController;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Joins messages in order with a blank line between them, e.g. "A" and "B" give "A\n\nB"; with
     * no messages the result is an empty string.
     */
    public String getMessages() {
        StringBuffer sb = new StringBuffer();
        for (String message : messages) {
            if (sb.length() > 0) sb.append("\n\n");
            sb.append(message);
        }
        return sb.toString();
    }

    /**
     * True from the start of doSync until the controller is released.
     */
    public static boolean isSynchronizing() {
        return currentSyncController != null;
    }

    protected abstract void onToastMessage(String toastMessage);

    protected abstract void onMessage(String message);

    protected abstract void onMessage(String message, String title, Runnable onDismiss);

    private void setProcessingDialogAsTransferring(int packageNumber, boolean hasNewUrl) {
        onSendingData(packageNumber, hasNewUrl);
    }

    public CancelableHttpConnector getCurrentConnector() {
        return currentConnector;
    }

    /**
     * Stat 10 keeps previously stored packages; every other stat deletes them before new ones are
     * received.
     */
    private void beforeSync() {
        if (header.getStat() != 10) {
            syncPackageService.deleteAll();
        }
    }

    /**
     * Does nothing while an extraction is in progress; otherwise runs the whole round through the
     * application's executeSynchronized, and afterSync runs only when doSync returns true.
     */
    public void sync() {
        if (!ExtractionService.isExtracting()) {
            UMovApplication.getInstance().executeSynchronized(new Runnable() {
                @Override
                public void run() {
                    beforeSync();
                    if (doSync()) {
                        afterSync();
                    }
                }
            });
        }
    }

    private void releaseCurrentSyncController() {
        currentSyncController = null;
    }

    /**
     * The error text depends only on whether stat is 0 or another value.
     */
    private void addTransferErrorMessages() {
        if (header.getStat() != 0) {
            messages.add(getContext().getResources().getString(R.string.transferDataErrorFromInsideApp));
        } else {
            messages.add(getContext().getResources().getString(R.string.transferDataErrorFromLogin));
        }
    }

    /**
     * Returns true when afterSync should run: after a successful extraction, and also after a
     * transfer failure, where onServerSyncResult(false) has already recorded the failure; returns
     * false only when extraction reported an error or an invalid login from inside the
     * application.
     */
    private boolean doSync() {

        // Published before any transfer so isSynchronizing reports true during the network phase.
        currentSyncController = this;

        beforeTransferData();
        try {
            if(header.getStat() == 0) {
                new UMovForegroundService().manageEmptyForegroundService(context, true);
            }
            transferData();
        } catch (Exception e) {
            // Any exception from the transfer ends here, including the ones executeConnections
            // throws for a cancellation or a non-200 response; extraction and the follow-up sends
            // are skipped.
            addTransferErrorMessages();
            releaseCurrentSyncController();
            SystemParametersService.releaseInstanceSystemParameters();
            onServerSyncResult(false, new SyncResult(false));
            return true;
        } finally {
            // Runs on success and failure alike, so the last sync time is stored even when the
            // transfer threw.
            syncService.saveLastSyncDateTime(context);
        }

        boolean extractionResultIsOk = extractReceivedData();

        if (extractionResultIsOk) {

            // Records the date only when syncSucceeded was set true by onServerSyncResult or the
            // stat 24 branch.
            setLastSyncDateAndTime(syncSucceeded);

            confirmTasks();

            releaseCurrentSyncController();

            boolean connectionAndExtractionResultsAreOk = connectionAndExtractionResultsAreOk();

            // Stats 10 and 24 start no follow-up sends; stat 23 skips the image download; stat 21
            // waits on the follow-ups and keeps syncSucceeded true only if geo positions, pending
            // media and working journeys all end with no records left.
            switch (header.getStat()) {
                case 10:
                    break;
                case 24:
                    break;
                case 23:
                    if (connectionAndExtractionResultsAreOk) {
                        startMediaSyncService();
                        doGeoPositionSync();
                        doWorkingJourneysSync();
                    }
                    break;
                default: {
                    if (connectionAndExtractionResultsAreOk) {
                        new ImageSync(context).downloadImages();
                        if(header.getStat() != 21) {
                            startMediaSyncService();
                            doGeoPositionSync();
                            doWorkingJourneysSync();
                        }else {
                            syncSucceeded = syncSucceeded && doGeoPositionSyncMediaSyncAndWorkingJourneysSyncNow();
                        }
                    }
                    break;
                }
            }

            return true;
        } else {
            // Extraction failure skips afterSync, so the listener gets onSyncBegin but no
            // onSyncEnd from this controller.
            releaseCurrentSyncController();
            SystemParametersService.releaseInstanceSystemParameters();
            disableSyncPendingAndStopGetmoNotifications();
            return false;
        }
    }

    /**
     * Needs both the transfer-level flag and the server result status.
     */
    private boolean connectionAndExtractionResultsAreOk() {
        return syncSucceeded && syncResult.isStatusOk();
    }

    private void disableSyncPendingAndStopGetmoNotifications() {
        umovApplication.setPendingSync(false);
        new LocalNotificationService(context, "", 4).stopNotification();
    }

    /**
     * A deprecated-device status takes precedence over the normal finish; stat 0 downloads entity
     * images first, and other stats finish only when a listener was given.
     */
    private void afterSync() {

        disableSyncPendingAndStopGetmoNotifications();

        if (syncResult.getDeviceChangedStatus().getStatus() == DeviceChangedStatus.Status.DEPRECATED_DEVICE) {
            onDeprecatedDeviceDetected(syncResult.getDeviceChangedStatus());
        }

        else if (header.getStat() == 0) {
            downloadImagesEntityAfterSync();
            finishProcessAfterSync();
        } else {
            if (listener != null) {
                finishProcessAfterSync();
            }
        }
    }

    /**
     * Stat 10 shows the online-query result or its messages; stats 23 and 24 just notify the
     * listener; other stats notify directly when there are no messages, or go through
     * showSyncMessage, which notifies after the message is handled.
     */
    private void finishProcessAfterSync() {

        String messages = "";

        boolean hideDefaultSyncMessage = false;

        switch (header.getStat()) {
            case 10:
                // A cancelled transfer suppresses all collected messages.
                messages = syncCancelled ? "" : getMessages();
                if (hasOnlineQuery)
                    startOnlineQueryFlow();
                else
                    showOnlineQueryMessage(messages);

                showToastWithSuccessConnectionMessage(false);

                break;
            case 23:
            case 24:
                listener.onSyncEnd(syncSucceeded, syncResult, false);
                break;
            default:
                messages = syncCancelled ? "" : getMessages();
                if (TextUtils.isEmpty(messages.trim())) {
                    listener.onSyncEnd(syncSucceeded, syncResult, false);
                    if (listener.getActionBehavior() != null) {
                        listener.getActionBehavior().finishActivity();
                    }
                } else {
                    showSyncMessage(messages, listener, syncSucceeded, syncResult, header.getStat());
                }

                // Stat 19 already shows its message as a toast in showSyncMessage, so the success
                // toast is suppressed.
                if (header.getStat() == 19) {
                    hideDefaultSyncMessage = true;
                }
                showToastWithSuccessConnectionMessage(hideDefaultSyncMessage);
                break;
        }

    }

    private void downloadImagesEntityAfterSync() {
        new DownloadImagesEntityExecutor(context).processDownload();
    }

    /**
     * Posted to the main looper so the subclass toast runs on the UI thread; shown only when
     * transfer and server status are both ok and the caller did not suppress it.
     */
    private void showToastWithSuccessConnectionMessage(boolean isSyncWithoutMessage) {
        if (syncSucceeded && syncResult.isStatusOk() && !isSyncWithoutMessage) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    onToastMessage(LanguageService.getValue(context, "general.messageSyncSuccessfully"));
                }
            });
        }
    }

    /**
     * Empty text shows nothing.
     */
    private void showOnlineQueryMessage(final String messages) {
        if (TextUtils.isEmpty(messages)) {
            return;

        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    onMessage(messages);
                }
            });
        }
    }

    /**
     * Dialogs are shown for every stat other than 0; for stat 0 only when the setting to hide the
     * login screen is off.
     */
    private boolean mustShowErrorDialog() {
        return header.getStat() != 0 || !new SettingsPropertiesService(context).isNotShowLoginScreen();
    }

    /**
     * For stats other than 19 the listener is notified after the user dismisses the dialog, or at
     * once when no dialog is needed; stat 19 shows a toast and notifies at once with the third
     * argument false.
     */
    private void showSyncMessage(final String messages, final SyncListener listener, final boolean syncSucceeded, final SyncResult syncResult, final int stat) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (stat != 19) {
                    if (mustShowErrorDialog()) {
                        onMessage(messages, null, new Runnable() {
                            @Override
                            public void run() {
                                executeOnSyncEnd(listener, syncSucceeded, syncResult);
                            }
                        });
                    } else {
                        executeOnSyncEnd(listener, syncSucceeded, syncResult);
                    }
                } else {
                    onToastMessage(messages);
                    if(listener != null)
                        listener.onSyncEnd(syncSucceeded, syncResult, false);
                }
            }
        });

    }

    /**
     * Passes true as the third onSyncEnd argument, unlike the other onSyncEnd calls in this class.
     */
    private void executeOnSyncEnd(SyncListener listener, boolean syncSucceeded, SyncResult syncResult) {
        if (listener != null) {
            listener.onSyncEnd(syncSucceeded, syncResult, true);
            if (listener.getActionBehavior() != null) {
                listener.getActionBehavior().finishActivity();
            }
        }
    }

    /**
     * Stores the current time in the internal string format and hands the updated parameters to
     * TaskExecutionManager as well.
     */
    private void setLastSyncDateAndTime(boolean syncSucceeded) {

        if(syncSucceeded) {

            MobileParameters mobileParameters = mobileParametersService.getMobileParameters();

            mobileParameters.setLastSyncDateAndTime(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));

            mobileParametersService.update(mobileParameters);

            TaskExecutionManager.getInstance().setMobileParameters(mobileParameters);
        }
    }

    /**
     * Returns true only when every queue is empty afterwards: geo-position records, media ready to
     * be sent and working journeys ready to be sent each count 0, each read right after its send
     * call returns.
     */
    private boolean doGeoPositionSyncMediaSyncAndWorkingJourneysSyncNow() {

        doGeoPositionSync();
        boolean geoPositionIsEmpty = new GeoPositionHistoricalService(context).getRecordsCount() == 0;

        boolean mediaSyncIsEmpty = doMediaSyncNow();

        doWorkingJourneysSync();
        boolean workingJourneySyncIsEmpty = new WorkingJourneyReadyToBeSentService(context).getRecordsCount() == 0;

        return geoPositionIsEmpty && mediaSyncIsEmpty && workingJourneySyncIsEmpty;
    }

    /**
     * Reports package 0 to the progress callback, marks completed activities as synchronized, then
     * sends geo positions.
     */
    private void doGeoPositionSync() {
        onSendingData(0,false);
        GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(context);
        geoPositionHistoricalService.markCompletedActivitiesAsSynchronized();

        GeoPositionSyncController geoPositionSyncController = new GeoPositionSyncController(context);
        geoPositionSyncController.sync();
    }

    private void doWorkingJourneysSync() {
        WorkJourneySyncController workJourneySyncController = WorkJourneySyncController.getInstance(context);
        workJourneySyncController.sendWorkJourneys();
    }

    /**
     * Returns whether no media remain ready to be sent at the moment the count is read after
     * starting the send.
     */
    private boolean doMediaSyncNow() {
        MediaSyncController mediaSyncController = createMediaSyncController();
        mediaSyncController.sendMediasAsynchronously();

        return mediaHistoricalReadyToBeSentService.getRecordsCount() == 0;
    }

    protected abstract MediaSyncController createMediaSyncController();

    protected abstract void onExtractingData();

    /**
     * Uses the shared MediaSyncController instance, while doMediaSyncNow uses the subclass's
     * createMediaSyncController.
     */
    private void startMediaSyncService() {
        MediaSyncController mediaSyncController = MediaSyncController.getInstance(context);
        mediaSyncController.sendMediasAsynchronously();
    }

    /**
     * Stat 24 does not increment the sync counter.
     */
    private void beforeTransferData() {

        if (header.getStat() != 24) {
            SyncCounterAndVerbasService.getInstance(getContext()).incrementSyncCounter();
        }

        if (listener != null) {
            listener.onSyncBegin();
        }
    }

    /**
     * Stat 10 sends the listener's online-query data, or null without a listener, as packet 30;
     * stat 24 sends basic data as packet 50; others generate full data as packet 50, and stat 2
     * first clears the saved task list state.
     */
    private void transferData() throws Exception {

        switch (header.getStat()) {
            case 10:
                executeConnections(listener != null ? listener.getDataOnlineQuery() : null, 30);
                break;
            case 24:
                executeConnections(historicalManager.generateBasicDataForBackgroundSyncOnlyReceiveData(header), 50);
                break;

            default:
                if (header.getStat() == 2) {
                    new ExpandableTaskSection.TaskListState(getContext()).removeTaskListState();
                }
                executeConnections(historicalManager.generateData(header, options), 50);
                break;
        }
    }

    /**
     * Returns false only in the default branch, when extraction reports an error or an invalid
     * login; a stat 10 parse failure becomes a transfer error message instead, and stat 24 only
     * clears its historicals and marks success.
     */
    private boolean extractReceivedData() {

        onExtractingData();
        switch (header.getStat()) {

            case 10:
                {
                    try {
                        ExtractionManager extractionManager = new ExtractionManager(context, false);
                        finishOnlineQuery(true, extractionManager.extractDataOnlineQuery(onlineQueryData));
                    } catch (Exception e) {
                        finishOnlineQuery(false, null);
                    }
                }
                break;
            case 24:
                { historicalManager.clearHistoricalsForBackgroundSyncOnlyReceiveData();
                    syncSucceeded = true;
                }
                break;
             default:{
                  ExtractionService extractionService = new ExtractionService(getContext());
                  syncResult = extractionService.startExtraction(historicalManager, header);

                  if(syncResult.isExtractionError() || syncResult.isInvalidLoginFromInsideApplication())
                      return false;
                  else
                      onServerSyncResult(true, syncResult);
              }
        }

        return true;
    }

    /**
     * Example: package 1 with "abc" sends it; package 2, null or an empty string send nothing.
     */
    private boolean mustSendData(int packageNumber, String dataToSend) {
        return packageNumber == 1 && dataToSend != null && dataToSend.length() > 0;
    }

    /**
     * Packet 30 is never compressed, whatever the parameter says.
     */
    private boolean isDataCompressionEnable(SystemParameters systemParameters, int packet) {
        return systemParameters.isDataCompressionEnable() && packet != 30;
    }

    /**
     * Fetches one package per loop pass: package 1 carries the data, and the loop goes on while
     * each stored reply ends in "+", stopping on cancellation or when the url rotator has no url
     * left. For most stats the exchange runs in one database transaction that is committed only if
     * the final response code is 200; otherwise an exception is thrown and the finally block ends
     * the transaction without the commit call.
     */
    private void executeConnections(String data, int packet) throws Exception {

        HttpConnectorResult result = null;
        String dataToSend = data;
        boolean repeat = true;
        boolean retryingOnFirstUrl = false;
        boolean hasNewUrl = false;
        int attempts = 0;
        int packageNumber = 1;

        this.syncCancelled = false;
        int totalTimeOut = systemParameters.getTimeTimeOutConnection();
        // Integer division: a total of 30000 gives 10000 per url, and 10 gives 3.
        int eachUrlTimeOut = totalTimeOut / 3;
        boolean dataCompressionEnable = isDataCompressionEnable(systemParameters, packet);

        DataBaseManager dataBaseManager = DataBaseManager.getInstance(context);
        // Begun before the loop so every stored package falls in one transaction; packet 21 and
        // stats 23 and 24 do not use it.
        beginDatabaseTransactionOnlyForForegroundSync(dataBaseManager, packet);

        try {
            while (repeat) {
                attempts++;

                setProcessingDialogAsTransferring(packageNumber, hasNewUrl);

                // Data is only sent along with the first package
                if(!mustSendData(packageNumber, dataToSend)) {
                    dataToSend = null;
                }

                // The first attempt on package 1 gets the whole timeout; its retry and later
                // packages get a third, e.g. 30000 then 10000.
                int timeout = retryingOnFirstUrl || packageNumber > 1 ? eachUrlTimeOut : totalTimeOut;

                String url = retryPolicy.buildPacketUrl(packageNumber, packet, header);

                result = connect(url, dataToSend, timeout, dataCompressionEnable);

                // continue re-checks the loop condition, so the loop ends and the cancellation is
                // thrown after it.
                if (result.wasCanceled()) {
                    repeat = false;
                    continue;
                }

                if (result.isSuccess()) {

                    // Packet 21 stores no packages, so one successful reply ends the loop.
                    if (packet == 21) {
                        repeat = false;
                    } else {
                        if (header.getStat() != 10) {
                            // A reply ending in "+" asks for the next package number from the same
                            // url.
                            repeat = storeReceivedDataAndVerifyIfNeedMorePackages(result.getReceivedDataAsString());
                            if (repeat) {
                                packageNumber++;
                                hasNewUrl = false;
                            }
                        } else {
                            repeat = false;
                            this.onlineQueryData = result.getReceivedDataAsString();
                        }
                    }

                } else {
                    // A failed first attempt of the first package is retried once on the same url
                    if (retryPolicy.isOnFirstUrl() && packageNumber <= 1 && attempts == 1) {
                        // Skipping the reset below keeps retryingOnFirstUrl true for the next
                        // pass, so the retry uses the per-url timeout.
                        retryingOnFirstUrl = true;
                        continue;
                    }
                    // The package number is kept, so the same package is fetched again from the
                    // new url; with no url left the loop ends and the final response code decides
                    // the outcome.
                    repeat = retryPolicy.switchToNextUrl();
                    hasNewUrl = repeat;
                }

                retryingOnFirstUrl = false;
            }

            // result is non-null here because the loop body runs at least once.
            if (result.wasCanceled()) {
                syncCancelled = true;
                throw new Exception();
            }

            if (result.getResponseCode() == 200) {
                commitDatabaseTransactionOnlyForForegroundSync(dataBaseManager, packet);
            } else {
                throw new Exception();
            }

        } finally {
            endDatabaseTransactionOnlyForForegroundSync(dataBaseManager, packet);
        }

        // Reached only when the transfer did not throw, so the alert follows a completed packet 21
        // exchange.
        if (packet == 21) {
           new SyncAudibleAlert(context, audibleAlertMessage).executeAudibleAlert();
        }
    }

    /**
     * The begin, commit and end helpers share one condition, so a begun transaction is matched by
     * commit and end, and none is touched for packet 21 or stats 23 and 24.
     */
    private void beginDatabaseTransactionOnlyForForegroundSync(DataBaseManager dataBaseManager, int packet) {
        if(packet != 21) {
            switch (header.getStat()) {
                case 23:
                case 24:
                    break;
                default:
                    dataBaseManager.beginDatabaseTransaction();
            }
        }
    }

    private void commitDatabaseTransactionOnlyForForegroundSync(DataBaseManager dataBaseManager, int packet) {
        if(packet != 21) {

            switch (header.getStat()) {
                case 23:
                case 24:
                    break;
                default:
                    dataBaseManager.commitDatabaseTransaction();
            }
        }
    }

    private void endDatabaseTransactionOnlyForForegroundSync(DataBaseManager dataBaseManager,int packet) {
        if(packet != 21) {

            switch (header.getStat()) {
                case 23:
                case 24:
                    break;
                default:
                    dataBaseManager.endDataBaseTransaction();
            }
        }
    }

    /**
     * Stats 23 and 24 use connectWithoutThread, others connect; the field is cleared in finally
     * even if the call throws, so getCurrentConnector returns null between requests.
     */
    private HttpConnectorResult connect(String url, String data, int timeout, boolean dataCompressionEnable) {

        currentConnector = new CancelableHttpConnector(context);

        try {
            HttpConnectorResult result;
            switch (header.getStat()){

                case 23:
                case 24:
                    result = currentConnector.connectWithoutThread(url, data, timeout, 0, dataCompressionEnable);
                    break;

                default:
                    result = currentConnector.connect(url, data, timeout, 0, dataCompressionEnable);
            }
            return result;
        } finally {
            currentConnector = null;
        }
    }

    /**
     * The last character is treated as a continuation marker and removed before storing: "data+"
     * stores "data" and returns true, "data." stores "data" and returns false; an empty or null
     * reply stores nothing and returns false.
     */
    private boolean storeReceivedDataAndVerifyIfNeedMorePackages(String receivedData) {

        boolean repeat = false;

        if(!TextUtils.isEmpty(receivedData)) {
            repeat = receivedData.endsWith("+");
            receivedData = receivedData.substring(0, receivedData.length() - 1);

            SyncPackage syncPackage = new SyncPackage();
            syncPackage.setData(receivedData);
            syncPackageService.create(syncPackage);
            System.gc();
        }

        return repeat;
    }

    /**
     * Sends the conference data as packet 21 only when it is not blank, after adding the new-tasks
     * notice and calling onEnding; the conference historical is cleared only when the send did not
     * throw, and any exception from it is caught and ignored.
     */
    public void confirmTasks() {
        final String conferenceData = historicalManager.generateConferenceData();
        if (!TextUtils.isEmpty(conferenceData.trim())) {
            addMessageToNewTasks();
            onEnding();
            UMovApplication.getInstance().executeSynchronized(new Runnable() {
                @Override
                public void run() {
                    try {
                        executeConnections(conferenceData, 21);
                        historicalManager.clearHistoricalTaskConference();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Adds the notice only when no other message has been collected, and the same text becomes the
     * audible alert.
     */
    private void addMessageToNewTasks() {
        boolean showAlertForNewTasks = systemParameters.isShowAlertForNewTasks();
        boolean hasCreateLeastOneTask = systemParameters.isHasCreateLeastOneTask();
        if (showAlertForNewTasks && hasCreateLeastOneTask && getMessages().length() == 0) {
            messages.add(LanguageService.getValue(context, "message.sync.newTasks"));
            audibleAlertMessage = LanguageService.getValue(context, "message.sync.newTasks");
        }
    }

    /**
     * Stats 23 and 24 record the result but add no message; other stats add the server message
     * only on success.
     */
    private void onServerSyncResult(boolean syncSucceeded, SyncResult syncResult) {

        this.syncSucceeded = syncSucceeded;
        this.syncResult = syncResult;
        switch (header.getStat()) {

            case 23:
            case 24:
                break;
            default: {
                if (syncSucceeded) {
                    this.messages.add(syncResult.getMessage());
                }
            }
        }
    }

    /**
     * A parsed result carrying an extractor exception leaves hasOnlineQuery false, so
     * finishProcessAfterSync shows the error text instead of starting the query flow.
     */
    private void finishOnlineQuery(boolean succeeded, ResultTypeOnlineQuery onlineQueryResult) {
        if (succeeded) {
            if (onlineQueryResult.hasEntityExtractorException()) {
                messages.add(onlineQueryResult.getEntityExtractorException().getMessage());
            } else {
                hasOnlineQuery = true;
                onlineQuery = onlineQueryResult;
            }
        } else {
            addTransferErrorMessages();
        }
    }

    /**
     * Type 0 opens the list activity with the query result as an extra, type 1 shows the form data
     * as a message, and other types do nothing.
     */
    private void startOnlineQueryFlow() {
        switch (onlineQuery.getTypeOnlineQuery()) {
            case 0:
                Intent intent = new Intent(context, ActivityOnlineQueryListNew.class);
                intent.putExtra("ID_EXTRA_RESULT_TYPE_ONLINE_QUERY", onlineQuery);
                context.startActivity(intent);
                break;
            case 1:
                showOnlineQueryMessage(onlineQuery.getFormOnlineQuery().getData());
                break;
            default:
                break;
        }
    }

    protected abstract void onEnding();
    protected abstract void onSendingData(int packageNumber, boolean hasNewUrl);
    protected abstract void onDeprecatedDeviceDetected(DeviceChangedStatus status);
}
