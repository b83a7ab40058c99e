/*
 * One button drives the recorder, the player and the answer. A tap stops a recording in progress,
 * starts one when there is no answer, and otherwise plays the answer. recorder and player are held
 * between taps and released by stopRecording and stopPlayer. A finished recording becomes the
 * answer, and the change is reported as made by the user.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.io.File;

/**
 * An audio field: without an answer its button records (a second tap stops), with one it plays
 * the recording. The answer is the recording's path.
 */
public class TTAudioRecorder extends TTComponent {

	private Button button;
	private MediaRecorder recorder;
	private MediaPlayer player;
	private File recordingFile;

	public TTAudioRecorder(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, context, taskExecutionManager);
	}

	@Override
	public boolean isMediaType() {
		return true;
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		LinearLayout layout = createLabeledLayout(activity);
		button = new Button(activity);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Once an answer exists the button only plays, so it cannot start a new recording.
				if (recorder != null) {
					stopRecording();
				} else if (getAnswer() == null) {
					startRecording();
				} else {
					play();
				}
			}
		});
		layout.addView(button);
		showRecorderOrPlayerLayout();
		return layout;
	}

	private void startRecording() {
		// The name comes from the section field id and the current time in milliseconds, so field
		// 7 at 1000 gives audio_7_1000.3gp in the app's files directory.
		File file = new File(context.getFilesDir(), "audio_" + getSectionField().getId() + "_" + System.currentTimeMillis() + ".3gp");
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			// recordingFile is set only after start succeeds, and a failure leaves recorder null,
			// so the next tap tries to record again.
			recordingFile = file;
			button.setText("[ ]");
		} catch (Exception e) {
			e.printStackTrace();
			recorder = null;
		}
	}

	private void stopRecording() {
		// Needs a recorder that has started; callers reach this only when recorder is not null.
		recorder.stop();
		recorder.release();
		recorder = null;
		setAnswer(recordingFile.getAbsolutePath());
		notifyValueChangedByUser();
	}

	private void play() {
		try {
			// Releases any earlier player first, so repeated taps never keep two players.
			stopPlayer();
			player = new MediaPlayer();
			player.setDataSource(getAnswer());
			// prepare blocks until the file is ready, and here that happens on the UI thread,
			// inside the click handler.
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the playing and the recording in progress.
	 */
	public void stopPlayer() {
		if (player != null) {
			player.release();
			player = null;
		}
		// A recording in progress is stopped and saved as the answer, not thrown away.
		if (recorder != null) {
			stopRecording();
		}
	}

	public void showRecorderOrPlayerLayout() {
		// button stays null until createView has run.
		if (button != null) {
			// The label shows the mode: (o) to record and > to play, while a recording in progress
			// shows [ ].
			button.setText(getAnswer() == null ? "(o)" : ">");
		}
	}

	@Override
	protected void showAnswer() {
		showRecorderOrPlayerLayout();
	}
}
