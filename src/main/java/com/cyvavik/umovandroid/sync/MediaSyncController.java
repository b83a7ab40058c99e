/*
 * A process-wide singleton that sends media files one at a time on a background thread. Each file
 * is read whole into memory and POSTed as raw bytes to path 70 of the URL chosen by the current
 * URL index, with its file name as the "name" query parameter. A file is removed from the
 * ready-to-send table and from storage only after a 200 answer. A file that fails is logged and
 * kept for the next call.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.net.Uri;

import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.io.File;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.Map;

/**
 * Sends the media files that can be sent to the sync server (packet 70, one file a request) on its
 * own thread; each file the server answers 200 for is deleted with its row.
 */
public class MediaSyncController {
	private static MediaSyncController instance;
	private Context context;
	private boolean running;

	private MediaSyncController(Context context) {
		this.context = context;
	}

	public static synchronized MediaSyncController getInstance(Context context) {
		if (instance == null) {
			// The application context is kept when there is one, so the singleton does not hold on
			// to an Activity.
			instance = new MediaSyncController(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public synchronized void sendMediasAsynchronously() {
		// A call made while a send is running returns at once; the thread's finally block resets
		// the flag when the send ends, even after an error.
		if (running) return;
		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					sendMedias();
				} finally {
					running = false;
				}
			}
		}).start();
	}

	private void sendMedias() {
		MediaHistoricalReadyToBeSentService readyToBeSentService = new MediaHistoricalReadyToBeSentService(context);
		MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(context);
		int urlIndex = new SystemParametersService(context).getSystemParameters().getCurrentUrlIndex();
		String url = new UrlRotator(context).buildUrlWithPath(70, urlIndex);
		for (Map.Entry<Long, String> media : readyToBeSentService.retrieveMediaPathsThatCanBeSent().entrySet()) {
			try {
				File file = new File(media.getValue());
				// The whole file is held in memory; the cast to int assumes its length fits in an
				// int.
				byte[] content = new byte[(int) file.length()];
				try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
					in.readFully(content);
				}
				// Uri.encode escapes the file name so spaces or '&' can't break the query string.
				if (new HttpConnector(context).connect(url + "?name=" + Uri.encode(file.getName()), content).isSuccess()) {
					// The row is deleted before the file, and both happen only after a 200 answer.
					readyToBeSentService.deleteById(media.getKey());
					mediaHistoricalService.deleteMediaFile(media.getValue());
				}
			} catch (Exception e) {
				android.util.Log.e("uMov", "# Erro ao enviar midia " + media.getValue());
			}
		}
	}
}
