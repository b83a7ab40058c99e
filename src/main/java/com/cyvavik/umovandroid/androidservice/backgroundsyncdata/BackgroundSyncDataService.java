/*
 * Keeps two background timers running, one for sending and one for receiving, while the system
 * parameters enable background sync with a positive period. manageService reads the parameters and
 * starts or stops this service through the application context. onCreate builds and starts
 * SendBackgroundData and ReceiveBackgroundData, and onDestroy shuts both down. A static field
 * remembers the period the running service was started with, so a changed period restarts the
 * service.
 */
package com.cyvavik.umovandroid.androidservice.backgroundsyncdata;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

public class BackgroundSyncDataService extends Service {

    private SendBackgroundData sendBackgroundData;
    private ReceiveBackgroundData receiveBackgroundData;
    /**
     * This is static because manageService runs on instances other than the one Android created. A
     * value of 0 means the service was not started with a period.
     */
    private static int currentAutomaticSyncPeriod;

    public void manageService(Context applicationContext) {
        SystemParameters systemParameters = new SystemParametersService(applicationContext).getSystemParameters();

        if (systemParameters.isSendAndReceiveDataInBackground() && systemParameters.getAutomaticSyncPeriod() > 0) {
            // Calling startService on a service that is already running skips onCreate, so the
            // timers would keep the old period. For example, if the period changes from 5 to 10,
            // the service is stopped and then started, and onCreate rebuilds the timers with 10.
            if (wasChangedAutomaticSyncPeriod(systemParameters)) {
                stop(applicationContext);
            }
            start(applicationContext, systemParameters);
        } else {
            stop(applicationContext);
        }
    }

    private boolean wasChangedAutomaticSyncPeriod(SystemParameters systemParameters) {
        // A stored period of 0 means nothing is running, so there is nothing to restart.
        if (currentAutomaticSyncPeriod == 0) {
            return false;
        } else {
            return systemParameters.getAutomaticSyncPeriod() != currentAutomaticSyncPeriod;
        }
    }

    private void start(Context applicationContext, SystemParameters systemParameters) {
        currentAutomaticSyncPeriod = systemParameters.getAutomaticSyncPeriod();
        applicationContext.startService(new Intent(applicationContext, BackgroundSyncDataService.class));
    }

    public void stop(Context applicationContext) {
        currentAutomaticSyncPeriod = 0;
        applicationContext.stopService(new Intent(applicationContext, BackgroundSyncDataService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sendBackgroundData = new SendBackgroundData(getApplicationContext());
        receiveBackgroundData = new ReceiveBackgroundData(getApplicationContext());
        sendBackgroundData.startTimer();
        receiveBackgroundData.startTimer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (UMovUtils.isOreoOrHigherVersion()) {
            LocalNotificationService service = new LocalNotificationService(this, getString(R.string.backgroundDataSync), 2);
            // The notification id 2 is different from the 3 used by the audio recording service.
            startForeground(2, service.getNotificationCompat());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both helpers were built in onCreate, so onDestroy is expected only after onCreate.
        sendBackgroundData.onDestroyService();
        receiveBackgroundData.onDestroyService();
    }
}
