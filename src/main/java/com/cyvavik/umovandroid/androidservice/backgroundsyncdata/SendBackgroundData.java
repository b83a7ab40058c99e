/*
 * Every minute, checks for pending local records and uploads them in the background. Pending
 * historicals or task conference records start a BackgroundSyncController sync. Media are sent
 * through the MediaSyncController singleton only on ticks where neither kind is pending.
 * startTimer creates the timer, and onDestroyService cancels it.
 */
package com.cyvavik.umovandroid.androidservice.backgroundsyncdata;

import android.content.Context;

import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.TaskConferenceService;
import com.cyvavik.umovandroid.sync.BackgroundSyncController;
import com.cyvavik.umovandroid.sync.MediaSyncController;

import java.util.Timer;
import java.util.TimerTask;

public class SendBackgroundData {

    private SyncHeaderService syncHeaderService;
    private ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;
    private MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService;
    private TaskConferenceService taskConferenceService;
    private Timer timer;
    private static final int ONE_MINUTE = 60000;
    private Context context;

    public SendBackgroundData(Context context) {
        this.context = context;
        activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(this.context);
        syncHeaderService = new SyncHeaderService(this.context);
        taskConferenceService = new TaskConferenceService(this.context);
        mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(this.context);
    }

    public void startTimer() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                sendHistoricals();
            }
        };
        // The fixed one-minute interval does not depend on the automatic sync period that drives
        // the receive side. The first check runs one minute after start.
        timer.schedule(timerTask, ONE_MINUTE, ONE_MINUTE);
    }

    private void sendHistoricals() {
        // Both counts are queried on every tick before the decision is made.
        boolean hasHistoricalsToSend = hasHistoricalsToSend();
        boolean hasTaskConference = hasTaskConference();

        if (hasHistoricalsToSend || hasTaskConference) {
            SyncHeader syncHeader = this.syncHeaderService.createHeader(23, false);
            // A null listener means nothing here reacts to the end of the sync.
            BackgroundSyncController syncController = new BackgroundSyncController(context, syncHeader, null);
            syncController.sync();
        } else {
            // A tick that syncs data skips media, so media go out on a later tick, once both data
            // counts are zero.
            if (hasMediaReadyToSent()) {
                MediaSyncController.getInstance(this.context).sendMediasAsynchronously();
            }
        }
    }

    private boolean hasMediaReadyToSent() {
        return mediaHistoricalReadyToBeSentService.getRecordsCountThatCanBeSent() > 0;
    }

    private boolean hasHistoricalsToSend() {
        return activityHistoricalReadyToBeSentService.getRecordsCount() > 0;
    }

    private boolean hasTaskConference() {
        return taskConferenceService.getRecordsCount() > 0;
    }

    public void onDestroyService() {
        timer.cancel();
    }
}
