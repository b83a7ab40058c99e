/*
 * Collects the image URLs stored in ACTIVITYTASK and AGENT and hands them to
 * DownloadImagesEntityRequester on a new thread. A static flag lets only one download run at a
 * time across all instances.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cyvavik.umovandroid.db.DataBaseManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Downloads, on its own thread, the images of the synced entities: the activity icons and the
 * agent's picture. One download runs at a time.
 */
public class DownloadImagesEntityExecutor {
	private static boolean running;
	private Context context;

	public DownloadImagesEntityExecutor(Context context) {
		this.context = context;
	}

	public void processDownload() {
		// The flag is checked and set under one class-wide lock, so two callers cannot both start.
		// A call made while a download runs returns at once and is not queued.
		synchronized (DownloadImagesEntityExecutor.class) {
			if (running) return;
			running = true;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// LinkedHashSet drops repeated URLs, such as an icon shared by several
					// activities, and keeps the order in which the queries returned them.
					Set<String> urls = new LinkedHashSet<String>();
					addUrls(urls, "select urlIconDownload from ACTIVITYTASK");
					addUrls(urls, "select urlImageAgent from AGENT");
					new DownloadImagesEntityRequester(context, urls).doDownload();
				} finally {
					// The flag is reset in finally, so a download that throws does not block every
					// later one.
					running = false;
				}
			}
		}).start();
	}

	private void addUrls(Set<String> urls, String sql) {
		Cursor cursor = DataBaseManager.getInstance(context).getSqLiteDatabase().rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				// Null or empty URL columns are skipped.
				if (!TextUtils.isEmpty(cursor.getString(0))) urls.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
	}
}
