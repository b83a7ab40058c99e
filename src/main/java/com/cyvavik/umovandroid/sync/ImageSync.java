/*
 * Reads the distinct non-empty icon URLs of the ITEM table on the caller's thread, then starts a
 * new thread that passes them to DownloadImagesEntityRequester.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.service.downloadimagesentity.DownloadImagesEntityRequester;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * After a sync, downloads the icons of the items on its own thread.
 */
public class ImageSync {
	private Context context;

	public ImageSync(Context context) {
		this.context = context;
	}

	public void downloadImages() {
		// The set is final so the thread's runnable can capture it; the query has already removed
		// duplicates, and the LinkedHashSet keeps the query's order.
		final Set<String> urls = new LinkedHashSet<String>();
		Cursor cursor = DataBaseManager.getInstance(context).getSqLiteDatabase().rawQuery("select distinct urlIconDownload from ITEM", null);
		try {
			while (cursor.moveToNext()) {
				if (!TextUtils.isEmpty(cursor.getString(0))) urls.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		// No thread is started when no item has an icon URL.
		if (!urls.isEmpty()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					new DownloadImagesEntityRequester(context, urls).doDownload();
				}
			}).start();
		}
	}
}
