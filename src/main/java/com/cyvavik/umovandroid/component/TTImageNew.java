/*
 * Shows a camera button with the stored photo below it. The click and the permission flow share
 * one runnable, which starts the camera app with the field's order index as request code.
 * showAnswer decodes the photo at the answer's path whenever the answer changes.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * A photo field: the camera button starts the camera app (request code: the field's order index)
 * and the answer is the path of the stored photo, shown below.
 */
public class TTImageNew extends TTComponent {

	private ImageView imageView;

	public TTImageNew(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, context, taskExecutionManager);
	}

	@Override
	public boolean isMediaType() {
		return true;
	}

	@Override
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {
		return new Runnable() {
			// The cast needs context to be an Activity; createView ensures this by storing the
			// activity there, but before that it is whatever the constructor received.
			public void run() {
				((Activity) context).startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), getSectionField().getOrderIndex());
			}
		};
	}

	@Override
	public View createView(final Activity activity, boolean requestFocus) {
		// Stored so that the runnable, which is also handed out for the permission flow, can start
		// the camera from this activity.
		context = activity;
		LinearLayout layout = createLabeledLayout(activity);
		ImageButton camera = new ImageButton(activity);
		camera.setImageResource(android.R.drawable.ic_menu_camera);
		camera.setEnabled(getSectionField().isEditable());
		camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getComponentRunnableToExecuteAfterAllowAndroidPermission().run();
			}
		});
		layout.addView(camera);
		imageView = new ImageView(activity);
		layout.addView(imageView);
		showAnswer();
		return layout;
	}

	@Override
	protected void showAnswer() {
		if (imageView != null) {
			// decodeFile gives null for a missing or unreadable file, which empties the image just
			// as no answer does.
			imageView.setImageBitmap(getAnswer() == null ? null : BitmapFactory.decodeFile(getAnswer()));
		}
	}
}
