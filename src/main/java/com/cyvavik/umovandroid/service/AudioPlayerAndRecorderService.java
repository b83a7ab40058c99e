package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records the microphone to a file.
 */
public class AudioPlayerAndRecorderService {

	private Context context;
	private MediaRecorder mediaRecorder;

	public AudioPlayerAndRecorderService(Context context) {
		this.context = context;
	}

	public void startRecord(String fileName) {
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mediaRecorder.setOutputFile(fileName);
		try {
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IOException e) {
			new UMovTroublesOnExecutionLogService(context).saveExceptionOnLogFile(e, "Audio record " + fileName);
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	public void stopRecord() {
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}
}
