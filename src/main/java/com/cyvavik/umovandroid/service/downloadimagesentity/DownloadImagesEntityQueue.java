/*
 * Creates, on first use, one started Volley RequestQueue that every image download request is
 * added to.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.util.concurrent.Executors;

/**
 * The one Volley queue of the image downloads. Results are delivered on a worker thread, since the
 * requester blocks its own thread until the futures are done.
 */
public class DownloadImagesEntityQueue {
	private static DownloadImagesEntityQueue instance;
	private RequestQueue requestQueue;

	private DownloadImagesEntityQueue() {
		// NoCache sends every request to the network. Four network threads run requests in
		// parallel, and responses are delivered on a single-thread executor.
		requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()), 4, new ExecutorDelivery(Executors.newSingleThreadExecutor()));
		// The queue must be started here, or requests added later would never run.
		requestQueue.start();
	}

	public static synchronized DownloadImagesEntityQueue getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadImagesEntityQueue();
		}
		return instance;
	}

	public <T> void addRequestToQueue(Request<T> request) {
		requestQueue.add(request);
	}
}
