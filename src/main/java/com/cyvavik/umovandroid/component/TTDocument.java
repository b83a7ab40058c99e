/*
 * Shows the stored document's file name on a button and starts the pick intent on a click.
 * createPickIntent is the hook TTVideoRecorder replaces to record a video instead.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

import java.io.File;

/**
 * A document field: the button lets the agent pick a document (request code: the field's order
 * index); the answer is the path of the stored copy, whose name the button then shows.
 */
public class TTDocument extends TTComponent {

	private Button button;

	public TTDocument(Field field, Context context, TaskExecutionManager taskExecutionManager) {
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
		// A read-only field gets a disabled button, so no pick can start.
		button.setEnabled(getSectionField().isEditable());
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivityForResult(createPickIntent(), getSectionField().getOrderIndex());
			}
		});
		layout.addView(button);
		// Called once the button exists, because setAnswer before createView found no button to
		// update.
		showAnswer();
		return layout;
	}

	/**
	 * The app that gives the file: a document picker here.
	 */
	protected Intent createPickIntent() {
		return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
	}

	@Override
	protected void showAnswer() {
		if (button != null) {
			// The name is the last part of the path: "/files/report.pdf" shows "report.pdf". With
			// no answer the button reads "...".
			button.setText(getAnswer() == null ? "..." : new File(getAnswer()).getName());
		}
	}
}
