/*
 * Stores the image answer of a photo field as a JPEG-named file in the app's private files
 * directory. The image comes from one of three sources, and the file's absolute path becomes the
 * component's answer.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.cyvavik.umovandroid.component.TTImageNew;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the photos taken for photo fields in the app's files.
 */
public class ImageService {

	private Context context;

	public ImageService(Context context) {
		this.context = context;
	}

	/**
	 * The photo comes as drawn bytes (drawing fields), as the camera's file (data URI) or as its
	 * thumbnail (extra "data"); it is stored and its path becomes the field's answer.
	 */
	public void setImageAsFieldAnswer(Activity activity, TTImageNew component, Intent data, byte[] drawnImage, ContentResolver contentResolver) {
		// The field id plus the current milliseconds keep each capture in its own file, so older
		// photos of the field are not overwritten.
		File photo = new File(context.getFilesDir(), "photo_" + component.getSectionField().getId() + "_" + System.currentTimeMillis() + ".jpg");
		try {
			// Drawn bytes are used only when the field takes drawings and bytes were given;
			// otherwise the intent supplies the image.
			if (component.getSectionField().isInputMethodWithDraw() && drawnImage != null) {
				FileOutputStream out = new FileOutputStream(photo);
				out.write(drawnImage);
				out.close();
			} else if (data.getData() != null) {
				DocumentService.copy(contentResolver, data.getData(), photo);
			} else {
				// The thumbnail bitmap is compressed to JPEG at quality 90.
				FileOutputStream out = new FileOutputStream(photo);
				((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Could not store the photo", e);
		}
		// Reached only after the file is written, because every failure throws first.
		component.setAnswerByUser(photo.getAbsolutePath());
	}
}
