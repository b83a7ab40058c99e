/*
 * Builds every row as a new TextView added straight to the container, with no recycling. Each call
 * clears the container first, so building again does not duplicate rows. The order is the task
 * header, the activity task, and then each section's heading followed by its answers.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.service.SectionsAndConferenceService.SectionConference;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the review container: the task and activity task, then each section with its answers.
 */
public class SectionsAndConferenceAdapter {

	private Activity activity;
	private LinearLayout container;
	private String activityTaskDescription;
	private String taskDescription;
	private long taskId;
	private List<View> viewsToBeGoneOnShareAsImage = new ArrayList<View>();

	public SectionsAndConferenceAdapter(Activity activity, LinearLayout container, String activityTaskDescription, String taskDescription, long taskId, boolean readOnlyMode) {
		this.activity = activity;
		this.container = container;
		this.activityTaskDescription = activityTaskDescription;
		this.taskDescription = taskDescription;
		this.taskId = taskId;
	}

	public List<View> getViewsToBeGoneOnShareAsImage() {
		return viewsToBeGoneOnShareAsImage;
	}

	public void addSectionsAndConference(ArrayList<SectionConference> sections) {
		container.removeAllViews();
		// For task 42 described as Visit, the header reads "42 - Visit".
		addText(taskId + " - " + taskDescription, 18, Typeface.BOLD);
		addText(activityTaskDescription, 16, Typeface.BOLD);
		for (SectionConference section : sections) {
			// Completed sections get a check mark and the others an open circle; the extra top
			// padding sets each heading apart from the answers above it.
			addText((section.isCompleted() ? "\u2714 " : "\u25CB ") + section.getSection().getDescription(), 16, Typeface.BOLD).setPadding(0, 24, 0, 4);
			for (SimpleModel answer : section.getAnswers()) {
				// Each answer shows as its description, a colon and its internal value.
				addText(answer.getDescription() + ": " + answer.getInternalValue(), 14, Typeface.NORMAL);
			}
		}
	}

	private TextView addText(String text, int size, int style) {
		TextView textView = new TextView(activity);
		textView.setText(text);
		// setTextSize with one argument takes scaled pixels, while setPadding above takes plain
		// pixels.
		textView.setTextSize(size);
		textView.setTypeface(null, style);
		// The color is ARGB and fully opaque.
		textView.setTextColor(0xFF212121);
		container.addView(textView);
		return textView;
	}
}
