/*
 * Periodically pulls data from the server in the background, holding a partial wake lock from
 * startTimer until onDestroyService. Each tick builds a sync header and runs a
 * BackgroundSyncController. When a sync succeeds and the foreground activity is one of the two
 * task-list screens, that screen's extraction check runs at once. startTimer and onDestroyService
 * must be called once each, in that order, because they acquire and release the lock.
 */
package com.cyvavik.umovandroid.androidservice.backgroundsyncdata;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import com.cyvavik.umovandroid.action.ActionVerifyIfThereAreDataToExtract;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.BackgroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;

import java.util.Timer;
import java.util.TimerTask;

public class ReceiveBackgroundData {

    private Timer timer;
    private static final int ONE_MINUTE = 60000;

    private SyncHeaderService syncHeaderService;
    private SystemParametersService systemParametersService;
    private PowerManager.WakeLock wakeLock;
    private Context context;

    public ReceiveBackgroundData(Context context) {
        this.context = context;
        syncHeaderService = new SyncHeaderService(this.context);
        systemParametersService = new SystemParametersService(this.context);

        PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off, so the timer ticks
        // keep firing.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "uMov");
    }

    public void startTimer() {
        // The lock is acquired without a timeout and is held until onDestroyService releases it.
        wakeLock.acquire();
        // The period in minutes is converted to milliseconds; for example, 5 gives 300000, and the
        // first sync runs one period after start. Timer.schedule rejects a period of zero or less,
        // and manageService avoids this by starting only when the period is positive.
        int timeForCall = systemParametersService.getSystemParameters().getAutomaticSyncPeriod() * ONE_MINUTE;
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                doSynchronize();
            }
        };
        timer.schedule(timerTask, timeForCall, timeForCall);
    }

    private void doSynchronize() {
        SyncHeader syncHeader = this.syncHeaderService.createHeader(24, true);

        BackgroundSyncController syncController = new BackgroundSyncController(context, syncHeader, new SyncListener() {
            @Override
            public void onSyncBegin() {

            }

            @Override
            public void onSyncEnd(boolean success, SyncResult syncResult, boolean shownDialog) {

                if (success) {

                    Activity topActivity = ViewController.getCurrentActivity();

                    // The check runs only on the task-list screens, in either the classic or the
                    // material variant.
                    if (topActivity instanceof ActivityTasksNew || topActivity instanceof ActivityTasksMD) {
                        ActionVerifyIfThereAreDataToExtract actionVerifyIfThereAreDataToExtract = new ActionVerifyIfThereAreDataToExtract(topActivity);
                        // The check runs synchronously on whatever thread delivers onSyncEnd.
                        actionVerifyIfThereAreDataToExtract.executeOnCurrentThread();
                    }
                }
            }

            @Override
            public ActionBehavior getActionBehavior() {
                return null;
            }

            @Override
            public String getDataOnlineQuery() {
                return null;
            }
        });
        syncController.sync();
    }

    public void onDestroyService() {
        // Cancelling stops any future ticks, but a sync that is already running finishes.
        timer.cancel();
        wakeLock.release();
    }
}
