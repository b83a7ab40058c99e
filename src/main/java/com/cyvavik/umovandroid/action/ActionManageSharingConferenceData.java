/*
 * Renders the review layout into a PNG and writes it through SharedImageProvider under a fixed
 * name. It then returns an ACTION_SEND chooser for the image, with read permission granted. When
 * sharing is not allowed or writing fails, a localized message is set instead and no intent is
 * returned.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.SharedImageProvider;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Shares the sections review as an image, without the views the adapter names (e.g. the
 * finalize and cancel bar), when the activity task allows sharing.
 */
public class ActionManageSharingConferenceData extends LinkedAction {

	/**
	 * A fixed name means each share overwrites the previous image file.
	 */
	private static final String IMAGE_NAME = "conference.png";

	private RelativeLayout layout;
	private SectionsAndConferenceAdapter adapter;
	private boolean allowsShare;

	public ActionManageSharingConferenceData(Activity activity, RelativeLayout layout, SectionsAndConferenceAdapter adapter, boolean allowsShare) {
		super(activity);
		this.layout = layout;
		this.adapter = adapter;
		this.allowsShare = allowsShare;
	}

	@Override
	public void doAction() {
		if (!allowsShare) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "datacheking.shareDataNotAllowed"));
			return;
		}
		// try-with-resources closes the stream both on success and on IOException.
		try (OutputStream out = new FileOutputStream(SharedImageProvider.getFile(getActivity(), IMAGE_NAME))) {
			drawWithoutHiddenViews().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "datacheking.shareDataError"));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, SharedImageProvider.getUri(IMAGE_NAME));
		// The receiving app gets read access to the content URI only through this flag.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		getResult().setIntent(Intent.createChooser(intent, LanguageService.getValue(getActivity(), "datacheking.shareData")));
	}

	private Bitmap drawWithoutHiddenViews() {
		List<View> views = adapter.getViewsToBeGoneOnShareAsImage();
		// Each view's visibility is saved first, so it can be restored exactly whether it was
		// VISIBLE, INVISIBLE or GONE.
		int[] visibilities = new int[views.size()];
		for (int i = 0; i < views.size(); i++) {
			visibilities[i] = views.get(i).getVisibility();
			views.get(i).setVisibility(View.GONE);
		}
		// A layout that has not been laid out yet reports a width or height of 0. The minimum of 1
		// keeps createBitmap from throwing on a zero size.
		int width = Math.max(layout.getWidth(), 1);
		int height = Math.max(layout.getHeight(), 1);
		// Hiding views changes the layout, so it is measured and laid out again at its own size
		// before drawing. Otherwise the draw would use the old positions.
		layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		layout.layout(layout.getLeft(), layout.getTop(), layout.getLeft() + width, layout.getTop() + height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(bitmap));
		for (int i = 0; i < views.size(); i++) {
			views.get(i).setVisibility(visibilities[i]);
		}
		return bitmap;
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
