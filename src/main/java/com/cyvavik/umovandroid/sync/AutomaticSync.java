/*
 * Runs automatic sync on a timer. The singleton owns the Timer, and start schedules a fresh
 * AutomaticSync as the repeating task. Each tick reads the current activity, skips if a sync is
 * already running or the screen does not allow it, and otherwise posts an ActionAutomaticSync onto
 * that activity's handler. resetAutomaticSync discards the singleton and starts a new timer only
 * when background send-and-receive is disabled.
 */
package com.cyvavik.umovandroid.sync;

import android.app.Activity;
import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionAutomaticSync;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SyncService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityActivitiesNew;
import com.cyvavik.umovandroid.view.ActivityTaskNew;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;

import java.util.Timer;
import java.util.TimerTask;

public class AutomaticSync extends TimerTask {

    /**
     * The single shared instance that holds the active timer.
     */
    private static AutomaticSync instance;
    private Timer timer;

    private AutomaticSync() {
    }

    public static AutomaticSync getInstance() {
        if (instance == null) {
            instance = new AutomaticSync();
        }
        return instance;
    }

    /**
     * Cancels the timer before dropping the instance, so no old timer keeps firing.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    @Override
    public void run() {
        // Runs on the Timer's thread, so the actual sync is posted to the activity's handler
        // instead of running here.
        Activity activity = ViewController.getCurrentActivity();
        if (mustSynchronize(SyncController.isSynchronizing(), canSynchronizeAutomatically(activity))) {
            doAutomaticSync(activity);
        }
    }

    public void start(int automaticSyncPeriod) {
        // Stopping first means repeated start calls never leave two timers running.
        stop();
        // A period of zero or less turns automatic sync off.
        if (automaticSyncPeriod > 0) {
            long periodInMilliseconds = new SyncService().getPeriod(automaticSyncPeriod);
            timer = new Timer();
            // The scheduled task is a new instance whose own timer stays null; only the singleton
            // holds the timer. The delay equals the period, so the first sync comes one full
            // period after start.
            timer.schedule(new AutomaticSync(), periodInMilliseconds, periodInMilliseconds);
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * When SyncService says a foreground sync is due, the timer is stopped and the sync runs at
     * once. The timer is not restarted here.
     */
    public void verifySyncNow(final Activity activity) {
        SyncService syncService = new SyncService();
        if (syncService.mustDoForegroundAutomaticSync(activity)) {
            stop();
            doAutomaticSync(activity);
        }
    }

    private void doAutomaticSync(final Activity activity) {
        ((TTActivityBase) activity).getHandler().post(new Runnable() {
            @Override
            public void run() {
                UMovApplication application = (UMovApplication) activity.getApplication();
                new ActionAutomaticSync(activity, backToTasksList(activity), syncMustSendData(activity), application.isAppInForeground()).executeSafety();
            }
        });
    }

    /**
     * Periodic ticks sync only on the tasks lists, the task screen or the activities screen.
     */
    protected boolean canSynchronizeAutomatically(Activity activity) {
        return (activity instanceof ActivityTasksNew) || (activity instanceof ActivityTasksMD)
                || (activity instanceof ActivityTaskNew) || (activity instanceof ActivityActivitiesNew);
    }

    /**
     * On the task or activities screen, sync runs without sending data; on the tasks lists it
     * sends.
     */
    protected boolean syncMustSendData(Activity activity) {
        return !(activity instanceof ActivityTaskNew) && !(activity instanceof ActivityActivitiesNew);
    }

    /**
     * The sync returns to the tasks list only when it started from one of the tasks-list screens.
     */
    protected boolean backToTasksList(Activity activity) {
        return (activity instanceof ActivityTasksNew) || (activity instanceof ActivityTasksMD);
    }

    public void resetAutomaticSync(Context context) {
        // Releasing stops the old timer, so the getInstance call below builds a new singleton with
        // its own timer.
        releaseInstance();
        SystemParametersService systemParametersService = new SystemParametersService(context);
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        if (!systemParameters.isSendAndReceiveDataInBackground()) {
            AutomaticSync.getInstance().start(systemParameters.getAutomaticSyncPeriod());
        }
    }

    /**
     * Sync proceeds only if no sync is running and the screen allows it.
     */
    protected boolean mustSynchronize(boolean isSynchronizing, boolean canSynchronizeAutomatically) {
        return !isSynchronizing && canSynchronizeAutomatically;
    }
}
