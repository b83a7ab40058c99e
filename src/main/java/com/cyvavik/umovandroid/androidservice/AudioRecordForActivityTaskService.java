/*
 * Records audio into the file named by the start intent and stops itself once a given number of
 * minutes has passed. onStartCommand shows a foreground notification on Oreo and later, starts the
 * recorder, and schedules a one-minute repeating timer that counts elapsed minutes. When the count
 * reaches the limit, stopSelf leads to onDestroy, which stops the recording and cancels the timer.
 */
package com.cyvavik.umovandroid.androidservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AudioRecordForActivityTaskService extends Service {

    public final static String AUDIO_FILE_NAME = "audioFileName";
    public static final String MAX_RECORD_TIME_FOR_ACTIVITY_TASK_IN_MINUTES = "maxRecordTimeForActivityTaskInMinutes";
    private static final int ONE_MINUTE = 60000;

    private AudioPlayerAndRecorderService audioPlayerAndRecorderService;
    private Timer timer;
    private int minutesAgo;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (UMovUtils.isOreoOrHigherVersion()) {
            LocalNotificationService service = new LocalNotificationService(this, getString(R.string.recordingAudio), 3);
            startForeground(3, service.getNotificationCompat());
        }

        // The recorder and timer are created before the null-intent check because onDestroy, which
        // follows stopSelf, calls both of them without checking for null.
        audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(getBaseContext());
        timer = new Timer();
        // A sticky restart after the process was killed brings no intent, so no file to record to.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        String fileName = intent.getStringExtra(AUDIO_FILE_NAME);
        // The limit defaults to 1 when the extra is absent. With a limit of 3, the ticks at
        // minutes 1, 2 and 3 raise the counter to 3, and the third tick calls stopSelf. A limit of
        // 0 or less is never equal to the counter, so the timer never calls stopSelf.
        final int maxRecordTimeForActivityTaskInMinutes = intent.getIntExtra(MAX_RECORD_TIME_FOR_ACTIVITY_TASK_IN_MINUTES, 1);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The counter is incremented on the Timer's own thread and is never reset, because
                // each start creates a new service instance.
                minutesAgo++;

                if (minutesAgo == maxRecordTimeForActivityTaskInMinutes) {
                    stopSelf();
                }
            }
        };
        timer.schedule(timerTask, ONE_MINUTE, ONE_MINUTE);

        audioPlayerAndRecorderService.startRecord(fileName);

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            audioPlayerAndRecorderService.stopRecord();
        } catch (Exception ex) {

        }
        // stopRecord failures are swallowed so that this cancel still runs and the one-minute
        // ticks end.
        timer.cancel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
