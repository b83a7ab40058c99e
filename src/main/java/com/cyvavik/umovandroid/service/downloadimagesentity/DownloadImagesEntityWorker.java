/*
 * Writes each downloaded bitmap to a PNG file under the images folder of the app's files
 * directory, naming the file from its URL and creating the folder when needed.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves downloaded images as PNG files in the app's "images" folder, one file per URL.
 */
public class DownloadImagesEntityWorker {
	private Context context;

	public DownloadImagesEntityWorker(Context context) {
		this.context = context;
	}

	private static File getImageFile(Context context, String url) {
		// The name is the URL's hashCode in hex, so the same URL always maps to the same file and
		// a new download overwrites it.
		return new File(new File(context.getFilesDir(), "images"), Integer.toHexString(url.hashCode()) + ".png");
	}

	public void onDownloadSuccess(java.util.List<DownloadImagesEntityModel> entities) {
		for (DownloadImagesEntityModel entity : entities) {
			File file = getImageFile(context, entity.getUrlsForDownload());
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				entity.getBitmapsForSave().compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (Exception e) {
				Log.e("uMov", "# Erro ao salvar imagem " + entity.getUrlsForDownload());
			}
		}
	}
}
