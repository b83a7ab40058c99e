/*
 * Shows the answer in a text view under the label. setAddress stores an address's formatted text
 * as the agent's answer, and showAnswer keeps the text view in step.
 */
package com.cyvavik.umovandroid.component.address;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;

/**
 * An address field: the answer is the address text, shown below the label.
 */
public class TTAddress extends TTComponent {

	private TextView addressView;

	public TTAddress(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		super(field, context, taskExecutionManager);
	}

	public void setAddress(UMovAddress address) {
		// A null address clears the answer but is still reported as the agent's change.
		setAnswerByUser(address == null ? null : address.toString());
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		LinearLayout layout = createLabeledLayout(activity);
		addressView = new TextView(activity);
		layout.addView(addressView);
		// Shows any answer that was set before the view existed.
		showAnswer();
		return layout;
	}

	@Override
	protected void showAnswer() {
		if (addressView != null) {
			addressView.setText(getAnswer());
		}
	}
}
