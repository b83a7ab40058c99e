/*
 * Collects the positions marked synchronizable and writes them as a "#GEOPOSITION" section, one
 * RecordData line per position. It posts that text to path 60 of the URL chosen by the current URL
 * index, and deletes the positions only when the server answers 200. A static flag, checked and
 * set under the class lock, lets one send run across all instances. The finally block clears the
 * flag on every exit path.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;

import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.extraction.RecordData;

import java.util.List;

/**
 * Sends the synchronizable positions to the sync server (packet 60) on the caller's thread, and
 * deletes them once it answers 200. One send runs at a time; a call during a send does nothing.
 */
public class GeoPositionSyncController {
	private static boolean running;
	private Context context;

	public GeoPositionSyncController(Context context) {
		this.context = context;
	}

	public void sync() {
		synchronized (GeoPositionSyncController.class) {
			// The check and set share the class lock so two threads can't both pass; the flag is
			// static, so it covers every instance.
			if (running) return;
			running = true;
		}
		try {
			GeoPositionHistoricalService service = new GeoPositionHistoricalService(context);
			List<GeoPositionHistorical> positions = service.retrieveSynchronizable().getQueryResult();
			// Nothing is sent when there are no positions; the finally block still clears the
			// flag.
			if (positions.isEmpty()) return;
			StringBuilder data = new StringBuilder("#GEOPOSITION\n");
			for (GeoPositionHistorical p : positions) {
				data.append(RecordData.join(p.getId(), p.getDateAndHour(), p.getLatitude(), p.getLongitude(), p.getAction(),
						p.getObservation(), p.getProvider(), p.getIdentifier(), p.getPrecision(), p.getHasGPS(), p.getGpsEnabled(),
						p.getNetworkEnabled(), p.getTaskId(), p.getDistance())).append('\n');
			}
			int urlIndex = new SystemParametersService(context).getSystemParameters().getCurrentUrlIndex();
			String url = new UrlRotator(context).buildUrlWithPath(60, urlIndex);
			// A non-200 answer or an exception inside connect gives false, so the positions are
			// kept and sent again on the next call.
			if (new HttpConnector(context).connect(url, data.toString()).isSuccess()) {
				for (GeoPositionHistorical p : positions) service.delete(p);
			}
		} finally {
			// Runs even when a service call throws, so a failed send never leaves later calls
			// blocked.
			running = false;
		}
	}
}
