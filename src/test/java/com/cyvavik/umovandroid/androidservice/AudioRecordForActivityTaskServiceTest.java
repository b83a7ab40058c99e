/*
 * Starts the audio service with a file name and a one-minute limit and inspects it from outside.
 * The test reads the foreground notification and the MediaRecorder shadow, reached by reflection.
 * It also checks whether the service has stopped itself.
 */
package com.cyvavik.umovandroid.androidservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;

/** The service records to the named file in the foreground and stops itself after the minutes given. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordForActivityTaskServiceTest {

	@Test
	public void recordsToTheNamedFileAndStopsItselfAfterOneMinute() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String file = new File(context.getFilesDir(), "activity42.3gp").getPath();
		Intent intent = new Intent(context, AudioRecordForActivityTaskService.class)
				.putExtra(AudioRecordForActivityTaskService.AUDIO_FILE_NAME, file)
				.putExtra(AudioRecordForActivityTaskService.MAX_RECORD_TIME_FOR_ACTIVITY_TASK_IN_MINUTES, 1);
		// The service is created and started with flags 0 and start id 1 in one chain.
		ServiceController<AudioRecordForActivityTaskService> controller = Robolectric.buildService(AudioRecordForActivityTaskService.class, intent).create().startCommand(0, 1);
		AudioRecordForActivityTaskService service = controller.get();

		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals("Recording audio of the activity", notification.extras.getString(Notification.EXTRA_TEXT));
		// The output path and the microphone source show the recorder was set up from the intent
		// before startCommand returned.
		ShadowMediaRecorder recorder = shadowOf(recorderOf(service));
		assertEquals(file, recorder.getOutputPath());
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertFalse(shadowOf(service).isStoppedBySelf());

		// Waits in up to 75 one-second steps, which leaves 15 s of slack over the 60 s limit given
		// by the extra.
		for (int i = 0; i < 75 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(1000);
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Destroying the service leaves the recorder in STATE_RELEASED.
		controller.destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
	}

	@Test
	public void aStickyRestartWithoutItsIntentStopsTheService() {
		AudioRecordForActivityTaskService service = Robolectric.buildService(AudioRecordForActivityTaskService.class).create().get();
		// A null intent carries no file or limit, and the service then stops itself at once. Start
		// id 2 marks this as a later start.
		service.onStartCommand(null, 0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	private static MediaRecorder recorderOf(AudioRecordForActivityTaskService service) throws Exception {
		// Reflection reaches two private fields in turn: audioPlayerAndRecorderService, then its
		// mediaRecorder. Renaming either field breaks this helper.
		Field recorderService = AudioRecordForActivityTaskService.class.getDeclaredField("audioPlayerAndRecorderService");
		recorderService.setAccessible(true);
		Object audioService = recorderService.get(service);
		Field recorder = audioService.getClass().getDeclaredField("mediaRecorder");
		recorder.setAccessible(true);
		return (MediaRecorder) recorder.get(audioService);
	}
}
