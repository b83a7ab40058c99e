package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.io.File;

/**
 * A video field: the button starts the camera app's video capture (request code: the field's
 * order index); the answer is the path of the stored video, whose name the button then shows.
 */
public class TTVideoRecorder extends TTComponent {

	private Button button;

	public TTVideoRecorder(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, context, taskExecutionManager);
	}

	@Override
	public boolean isMediaType() {
		return true;
	}

	@Override
	public View createView(final Activity activity, boolean requestFocus) {
		LinearLayout layout = createLabeledLayout(activity);
		button = new Button(activity);
		button.setEnabled(getSectionField().isEditable());
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), getSectionField().getOrderIndex());
			}
		});
		layout.addView(button);
		showAnswer();
		return layout;
	}

	@Override
	protected void showAnswer() {
		if (button != null) {
			button.setText(getAnswer() == null ? "..." : new File(getAnswer()).getName());
		}
	}
}
