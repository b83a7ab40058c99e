/*
 * Keeps the answer as an alternative id and mirrors it on a radio group whose button ids are list
 * positions plus one. Answers set in code go through setAnswer, which looks the id up in the list.
 * A tap goes through the group's listener, which reports it as the agent's change, and a read
 * value goes through putValueFromExternalSource. The clear button only clears the group; the
 * listener then reports the empty answer.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.Field;

import java.util.List;

/**
 * A list where one value is chosen: one radio button per value, and a button that clears the
 * choice. The answer is the chosen value's alternative id, its external value the description.
 * A value read from a barcode or NFC chooses the value with that alternative id.
 */
public class TTUniqueListNew extends TTComponent implements UMovReader {

	private String title;
	private List<SimpleModel> values;
	private boolean editable;
	private boolean doNotShowClearButton;
	private RadioGroup radioGroup;

	public TTUniqueListNew(String title, Context context, List<SimpleModel> values, Field field, boolean editable) {
		// No TaskExecutionManager is used; the title replaces the field description as the label.
		super(field, context, null);
		this.title = title;
		this.values = values;
		this.editable = editable;
	}

	@Override
	protected String getLabel() {
		return title;
	}

	public void setDoNotShowClearButton(boolean doNotShowClearButton) {
		this.doNotShowClearButton = doNotShowClearButton;
	}

	/**
	 * Chooses the value whose alternative id is the answer; an unknown answer clears the choice.
	 */
	@Override
	public void setAnswer(String answer) {
		SimpleModel chosen = findValue(answer);
		// This calls the base three-argument form, so there is no recursion. For example, an
		// unknown id "X" stores null for both the answer and the description.
		setAnswer(chosen == null ? null : answer, chosen == null ? null : chosen.getDescription(), null);
	}

	@Override
	public void putValueFromExternalSource(String value) {
		setAnswer(value);
		notifyValueChangedByUser();
	}

	private SimpleModel findValue(String alternativeId) {
		for (SimpleModel value : values) {
			// A null id equals no alternative id, so a null answer finds nothing and clears the
			// choice.
			if (value.getAlternativeId().equals(alternativeId)) {
				return value;
			}
		}
		return null;
	}

	@Override
	protected void showAnswer() {
		if (radioGroup != null) {
			SimpleModel chosen = getAnswer() == null ? null : findValue(getAnswer());
			if (chosen == null) {
				radioGroup.clearCheck();
			} else {
				// Ids are positions plus one, as in createView: the value at position 2 is button
				// 3.
				radioGroup.check(values.indexOf(chosen) + 1);
			}
		}
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		LinearLayout layout = createLabeledLayout(activity);
		radioGroup = new RadioGroup(activity);
		for (int i = 0; i < values.size(); i++) {
			RadioButton button = new RadioButton(activity);
			// Ids start at 1, so the listener can read checkedId > 0 as a choice and anything
			// else, such as the -1 that clearCheck gives, as none.
			button.setId(i + 1);
			button.setText(values.get(i).getDescription());
			button.setEnabled(editable);
			radioGroup.addView(button);
		}
		// This runs before the listener is set, so the first check is not reported as a change.
		showAnswer();
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SimpleModel chosen = checkedId > 0 ? values.get(checkedId - 1) : null;
				// Acts only when the choice differs from the answer. A check made by showAnswer
				// inside setAnswer finds them equal and reports nothing.
				if (chosen == null ? getAnswer() != null : !chosen.getAlternativeId().equals(getAnswer())) {
					// Calls the base form directly, skipping the override's lookup because the
					// chosen value is already known.
					TTUniqueListNew.super.setAnswer(chosen == null ? null : chosen.getAlternativeId(), chosen == null ? null : chosen.getDescription(), null);
					notifyValueChangedByUser();
				}
			}
		});
		layout.addView(radioGroup);
		// No clear button appears for a read-only list or after setDoNotShowClearButton(true).
		if (!doNotShowClearButton && editable) {
			Button clear = new Button(activity);
			clear.setText("X");
			clear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					radioGroup.clearCheck();
				}
			});
			layout.addView(clear);
		}
		if (requestFocus) {
			radioGroup.requestFocus();
		}
		return layout;
	}
}
