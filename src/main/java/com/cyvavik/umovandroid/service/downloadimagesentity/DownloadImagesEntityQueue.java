package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Executors;

/**
 * The one Volley queue of the image downloads. Results are delivered on a worker thread, since the
 * requester blocks its own thread until the futures are done. The images are fetched with
 * HttpURLConnection (Volley's own stack needs Apache HTTP, which the platform no longer has).
 */
public class DownloadImagesEntityQueue {
	private static DownloadImagesEntityQueue instance;
	private RequestQueue requestQueue;

	private DownloadImagesEntityQueue() {
		requestQueue = new RequestQueue(new NoCache(), new Network() {
			@Override
			public NetworkResponse performRequest(Request<?> request) throws VolleyError {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
					connection.setConnectTimeout(request.getTimeoutMs());
					connection.setReadTimeout(request.getTimeoutMs());
					int status = connection.getResponseCode();
					InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; in != null && (n = in.read(buffer)) > 0; ) {
						data.write(buffer, 0, n);
					}
					connection.disconnect();
					NetworkResponse response = new NetworkResponse(status, data.toByteArray(), new HashMap<String, String>(), false);
					if (status != 200) {
						throw new VolleyError(response);
					}
					return response;
				} catch (java.io.IOException e) {
					throw new VolleyError(e);
				}
			}
		}, 4, new ExecutorDelivery(Executors.newSingleThreadExecutor()));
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
