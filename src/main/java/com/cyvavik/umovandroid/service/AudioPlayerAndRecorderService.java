/*
 * Owns at most one MediaRecorder at a time: startRecord creates and starts it, and stopRecord
 * stops and releases it. The field is null whenever no recording runs. Audio fields of a page are
 * stopped separately, through their own players.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.media.MediaRecorder;

import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.component.TTComponent;

import java.io.IOException;
import java.util.List;

/**
 * Records the microphone to a file, and stops the audio fields of a page.
 */
public class AudioPlayerAndRecorderService {

	private Context context;
	private MediaRecorder mediaRecorder;

	public AudioPlayerAndRecorderService(Context context) {
		this.context = context;
	}

	public void startRecord(String fileName) {
		mediaRecorder = new MediaRecorder();
		// MediaRecorder needs this order: audio source, then output format, then encoder and
		// output file, all before prepare and start.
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
		// The null check makes a second stop, or a stop after a failed prepare, do nothing.
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	public void stopAllCurrentAudioSectionFieldPlayers(List<TTComponent> components) {
		for (TTComponent component : components) {
			// Only TTAudioRecorder components have a player to stop; other components are skipped.
			if (component instanceof TTAudioRecorder) {
				((TTAudioRecorder) component).stopPlayer();
			}
		}
	}
}
