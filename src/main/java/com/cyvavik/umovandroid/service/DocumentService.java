/*
 * Copies a document picked through a content URI into a per-field folder under the app's private
 * files directory, then records the copy's absolute path as the component's answer. The stream
 * copy is static and also used for photos.
 */
package com.cyvavik.umovandroid.service;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.cyvavik.umovandroid.component.TTDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the documents picked for document fields in the app's files.
 */
public class DocumentService {

	private Context context;

	public DocumentService(Context context) {
		this.context = context;
	}

	/**
	 * Copies the picked document, keeping its name, and makes the copy's path the field's answer.
	 */
	public void onPickUpDocument(ContentResolver contentResolver, Uri uri, TTDocument component) {
		// Folder "documents_" plus the section field id, so each field keeps its own documents.
		// The file takes the URI's last path segment, so picking a document with the same name
		// again writes over the earlier copy.
		File document = new File(new File(context.getFilesDir(), "documents_" + component.getSectionField().getId()), uri.getLastPathSegment());
		// The folder may not exist yet; FileOutputStream cannot create missing parent directories.
		document.getParentFile().mkdirs();
		copy(contentResolver, uri, document);
		// Set only after the copy returns, since a failed copy throws before this line.
		component.setAnswerByUser(document.getAbsolutePath());
	}

	/**
	 * Streams the URI's content into the destination file, replacing anything already there. Any
	 * IOException comes back as IllegalStateException, so callers need no checked exception
	 * handling.
	 */
	public static void copy(ContentResolver contentResolver, Uri uri, File destination) {
		try {
			InputStream in = contentResolver.openInputStream(uri);
			OutputStream out = new FileOutputStream(destination);
			try {
				byte[] buffer = new byte[8192];
				// 8 KB at a time; read returns -1 at the end of the stream, which ends the loop.
				for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
					out.write(buffer, 0, read);
				}
			} finally {
				// Both streams are closed even when a read or write throws, and the finally block
				// runs before the catch wraps the error.
				in.close();
				out.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Could not copy " + uri, e);
		}
	}
}
