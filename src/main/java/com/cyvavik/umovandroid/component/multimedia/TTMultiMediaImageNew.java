/*
 * Loads the image from the answer URL when the view is built and handles taps and long presses
 * itself as the view's listener. Both handlers derive the media id from the URL through
 * MultimediaLinksService, and both use the activity that createView stores.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.action.ActionGetAndShareMultimediaImage;
import com.cyvavik.umovandroid.action.ActionShowMedia;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

/**
 * A multimedia field showing an image: its answer is the image URL. A tap opens the media; a long
 * press shares the downloaded image.
 */
public class TTMultiMediaImageNew extends TTComponent implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Set in createView; the handlers can only fire after createView has attached them, so it is
	 * set by then.
	 */
	private Activity activity;

	public TTMultiMediaImageNew(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, context, taskExecutionManager);
	}

	@Override
	public boolean isMultimediaImage() {
		return true;
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		this.activity = activity;
		LinearLayout layout = createLabeledLayout(activity);
		ImageView imageView = new ImageView(activity);
		layout.addView(imageView);
		new MultimediaLinksService(activity).setImageByUrlOrDefaultImage(null, getAnswer(), imageView, true, 0, 0, 0);
		imageView.setOnClickListener(this);
		imageView.setOnLongClickListener(this);
		return layout;
	}

	private String getMediaId() {
		// Derived again on each call; nothing is cached.
		return new MultimediaLinksService(activity).extractMultimediaIdFromUrl(getAnswer());
	}

	@Override
	public void onClick(View v) {
		new ActionShowMedia(activity, getMediaId(), getAnswer(), getSectionField().getSubType()).execute();
	}

	@Override
	public boolean onLongClick(View v) {
		new ActionGetAndShareMultimediaImage(activity, new MultimediaLinksService(activity).getFile(getMediaId(), true), getMediaId()).execute();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
