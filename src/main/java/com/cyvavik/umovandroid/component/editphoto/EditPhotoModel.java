/*
 * Builds, but does not start, an edit intent for a photo file; the caller starts it. The one
 * method sits on the Companion instance.
 */
package com.cyvavik.umovandroid.component.editphoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvavik.umovandroid.component.TTComponent;

import java.io.File;

/**
 * Opens a photo field's photo in the device's photo editor, which saves it in place.
 */
public class EditPhotoModel {

	public static final Companion Companion = new Companion();

	public static final class Companion {

		private Companion() {
		}

		public Intent getIntentForActivityEditPhotoView(Activity activity, String photoPath, TTComponent component) {
			// Both grants let the editor read the photo and write it back; the title is the
			// field's description.
			return new Intent(Intent.ACTION_EDIT)
					.setDataAndType(Uri.fromFile(new File(photoPath)), "image/*")
					.putExtra(Intent.EXTRA_TITLE, component.getSectionField().getDescription())
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		}
	}
}
