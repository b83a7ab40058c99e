/*
 * Loads remote images into ImageViews through Picasso. It also stores a PNG of each loaded bitmap
 * under the app's files directory, in a "multimedia" folder, named by the media id taken from the
 * URL. The loading method picks the URL, notifies an optional listener, and wires a Target that
 * sets the view and saves the copy. It then configures and starts the request. getFile later finds
 * the saved copy by the same id.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads the images of multimedia links (with Picasso) into image views, keeping a copy of each
 * media (named by its id, the URL's last path segment) to open or share it later.
 */
public class MultimediaLinksService {

	private Context context;

	public MultimediaLinksService(Context context) {
		this.context = context;
	}

	/**
	 * "http://host/media/123.jpg?x=1" gives "123"; null when the URL has no path.
	 */
	public String extractMultimediaIdFromUrl(String url) {
		// Query and fragment are not part of the path, so they never reach the id.
		String segment = url == null ? null : Uri.parse(url).getLastPathSegment();
		if (segment == null) {
			return null;
		}
		// Only the last dot counts. A dot at index 0, as in ".jpg", keeps the whole segment as the
		// id.
		int extension = segment.lastIndexOf('.');
		return extension > 0 ? segment.substring(0, extension) : segment;
	}

	/**
	 * The kept copy of the media; with onlyIfStored, null when it was not downloaded yet.
	 */
	public File getFile(String mediaId, boolean onlyIfStored) {
		if (mediaId == null) {
			return null;
		}
		// Without onlyIfStored the File is returned even when it is absent, as the place to write
		// the copy.
		File file = new File(new File(context.getFilesDir(), "multimedia"), mediaId);
		return onlyIfStored && !file.exists() ? null : file;
	}

	public void setImageByUrlOrDefaultImage(String defaultUrl, String url, ImageView imageView, boolean useActivityTaskCredentials,
											int placeholderResourceId, int errorResourceId, int size) {
		setImageByUrlOrDefaultImage(defaultUrl, url, imageView, useActivityTaskCredentials, null, placeholderResourceId, errorResourceId, size, null);
	}

	/**
	 * Loads the URL, or the default URL when there is none, into the view: the listener hears the
	 * start, then the Picasso callback and the listener hear the end, in that order. Resource ids of
	 * 0 and a size of 0 are left out. Media links need no credentials from the backend here.
	 */
	public void setImageByUrlOrDefaultImage(String defaultUrl, String url, final ImageView imageView, boolean useActivityTaskCredentials,
											final ImageLoaderListener listener, int placeholderResourceId, final int errorResourceId, int size, final Callback callback) {
		// A null or empty url falls back to the default URL. If both are empty, nothing is loaded
		// and the listener is never called.
		final String imageUrl = TextUtils.isEmpty(url) ? defaultUrl : url;
		if (TextUtils.isEmpty(imageUrl)) {
			return;
		}
		if (listener != null) {
			listener.onLoadStarted();
		}
		// The copy is named from url, not imageUrl. An image loaded from the default URL therefore
		// gives a null id, a null file and no copy.
		final File copy = getFile(extractMultimediaIdFromUrl(url), false);
		Target target = new Target() {
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				imageView.setImageBitmap(bitmap);
				// The copy is written before the callback and listener run, so they can already
				// open the file.
				keepCopy(bitmap, copy);
				if (callback != null) {
					callback.onSuccess();
				}
				if (listener != null) {
					listener.onLoadSuccess();
				}
			}

			public void onBitmapFailed(Drawable errorDrawable) {
				// A null drawable leaves the view showing whatever it had.
				if (errorDrawable != null) {
					imageView.setImageDrawable(errorDrawable);
				}
				if (callback != null) {
					callback.onError();
				}
				if (listener != null) {
					listener.onLoadError();
				}
			}

			public void onPrepareLoad(Drawable placeHolderDrawable) {
				imageView.setImageDrawable(placeHolderDrawable);
			}
		};
		// Picasso holds targets weakly: the view keeps this one until the load ends.
		imageView.setTag(target);
		RequestCreator request = Picasso.with(context).load(imageUrl);
		if (placeholderResourceId != 0) {
			request.placeholder(placeholderResourceId);
		}
		if (errorResourceId != 0) {
			request.error(errorResourceId);
		}
		if (size > 0) {
			// Both sides are capped at size while keeping the aspect ratio. For example, size 200
			// fits an 800x400 image into 200x100.
			request.resize(size, size).centerInside();
		}
		request.into(target);
	}

	private void keepCopy(Bitmap bitmap, File copy) {
		if (copy == null) {
			return;
		}
		// Creates the multimedia folder on first use. The write then replaces any earlier copy;
		// the quality value of 100 has no effect for PNG.
		copy.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(copy);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// A failed write is only logged, and the image stays shown.
			e.printStackTrace();
		}
	}
}
