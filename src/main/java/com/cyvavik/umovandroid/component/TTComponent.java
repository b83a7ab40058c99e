/*
 * Holds one field's answer in three forms (the text, an external value and an optional list of
 * chosen elements) and keeps the view in step once createView has built it. Answers come in
 * through setAnswer, setAnswerByUser or setExpressionValue. All of them end in the three-argument
 * setAnswer, which stores the values and calls showAnswer. The last two then report the change to
 * the FieldsPagesManager given by setValueChangedByUserOrExpressionValue. Visibility is two flags,
 * the field's own and the one expressions set, and mustShow needs both.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.component.input.BarcodeScanner;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.ValueChangedType;
import com.cyvavik.umovandroid.view.WaitingNFCActivity;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of a section shown on the fields page: its answer, its visibility and its view. This
 * base shows a label and a text box; the kinds override createView and setAnswer.
 * Parceling keeps only the field id and the visibility flags: restore makes a new component for
 * the field and copies them.
 */
public class TTComponent implements Parcelable {

	protected Context context;
	protected TaskExecutionManager taskExecutionManager;
	private Field field;
	private String answer;
	private String answerExternalValue;
	private List<SimpleModel> answerListValue;
	/**
	 * Kept as JSON; it is written to the parcel and copied on restore along with the visibility
	 * flags.
	 */
	private String lastValueSettedByValueExpressions;
	private boolean visible = true;
	/**
	 * False until setHiddenByExpressions sets it.
	 */
	private boolean hiddenByExpressions;
	/**
	 * Receives every change report; while it is null, changes are stored but not reported.
	 */
	private FieldsPagesManager fieldsPagesManager;
	private ExpressionsController expressionsController;
	/**
	 * Set by createLabeledLayout; while it is null, showAnswer, hideView and showView do nothing.
	 */
	protected View view;

	public TTComponent(Field field, Context context, TaskExecutionManager taskExecutionManager) {
		this.field = field;
		this.context = context;
		this.taskExecutionManager = taskExecutionManager;
		// A component without a field counts as visible.
		this.visible = field == null || field.isVisible();
	}

	public Field getSectionField() {
		return field;
	}

	public Field getField() {
		return field;
	}

	protected String getLabel() {
		return field == null ? "" : field.getDescription();
	}

	public String getAnswer() {
		return answer;
	}

	/**
	 * The external value follows the answer; a list answer is kept apart by the three-argument form.
	 */
	public void setAnswer(String answer) {
		setAnswer(answer, answer, null);
	}

	/**
	 * The list is kept as an ArrayList: saving the screen's state stores it as one.
	 */
	public void setAnswer(String answer, String externalValue, List listValue) {
		this.answer = answer;
		this.answerExternalValue = externalValue;
		this.answerListValue = listValue == null ? null : new ArrayList<SimpleModel>(listValue);
		// This runs after the values are stored, so showAnswer overrides and the text watcher
		// already see the new answer.
		showAnswer();
	}

	/**
	 * An answer the agent gave: on the view, or captured (photo, video, document, address).
	 */
	public void setAnswerByUser(String answer) {
		// This dispatches to a subclass's override, so a list component turns the text into its
		// own answer form before the change is reported.
		setAnswer(answer);
		notifyValueChangedByUser();
	}

	protected void notifyValueChangedByUser() {
		if (fieldsPagesManager != null) {
			fieldsPagesManager.setValueChanged(ValueChangedType.CHANGED_BY_USER);
		}
	}

	/**
	 * Puts the answer on the view, when there is one.
	 */
	protected void showAnswer() {
		if (view != null) {
			// The box is found by its tag, which createView sets to this component; a layout
			// without such a box gives null and is left alone.
			EditText editText = (EditText) view.findViewWithTag(this);
			// Equal text is skipped. When setText does fire the watcher, the answer already equals
			// the text, so nothing is reported. For example, a null answer with "" shown is
			// unequal, so setText(null) empties the box; the watcher then compares "" with ""
			// (null is read as "") and stays quiet.
			if (editText != null && !TextUtils.equals(editText.getText(), answer)) {
				editText.setText(answer);
			}
		}
	}

	public String getAnswerExternalValue() {
		return answerExternalValue;
	}

	public List getAnswerListValue() {
		return answerListValue;
	}

	public String getLastValueSettedByValueExpressions() {
		return lastValueSettedByValueExpressions;
	}

	/**
	 * The descriptions of the chosen list elements joined with ", ", or the answer for a plain field.
	 */
	public String getFormattedListElementsWithAnswer() {
		// An empty list counts as none. For example, elements described "Red" and "Blue" give
		// "Red, Blue".
		if (answerListValue == null || answerListValue.isEmpty()) {
			return answer;
		}
		List<String> descriptions = new ArrayList<String>();
		for (SimpleModel model : answerListValue) {
			descriptions.add(model.getDescription());
		}
		return TextUtils.join(", ", descriptions);
	}

	public void setExpressionValue(ExpressionValue expressionValue) {
		lastValueSettedByValueExpressions = expressionValue.toJsonString();
		List<SimpleModel> list = expressionValue.toList();
		// The answer and the external value are both the expression's text form. An empty list
		// becomes null so that getFormattedListElementsWithAnswer falls back to the text.
		setAnswer(expressionValue.toString(), expressionValue.toString(), list == null || list.isEmpty() ? null : list);
		// This is reported as CHANGED_BY_EXPRESSION rather than CHANGED_BY_USER.
		if (fieldsPagesManager != null) {
			fieldsPagesManager.setValueChanged(ValueChangedType.CHANGED_BY_EXPRESSION);
		}
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setHiddenByExpressions(boolean hiddenByExpressions) {
		this.hiddenByExpressions = hiddenByExpressions;
	}

	public boolean mustShow() {
		// The field shows only when it is visible and no expression hides it: visible true with
		// hidden true gives false.
		return visible && !hiddenByExpressions;
	}

	public void hideView() {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public void showView() {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	public boolean isMultimediaImage() {
		return false;
	}

	public boolean isMediaType() {
		return false;
	}

	/**
	 * What the component does once Android grants the permission it asked for; null when it asks
	 * for none.
	 */
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {
		return null;
	}

	public View createView(Activity activity, boolean requestFocus) {
		LinearLayout layout = createLabeledLayout(activity);
		EditText editText = new EditText(activity);
		editText.setTag(this);
		editText.setText(answer);
		// Without a field the box is editable.
		editText.setEnabled(field == null || field.isEditable());
		// Fields of type "N" get a number keyboard that also accepts a decimal point and a sign.
		if (field != null && "N".equals(field.getFieldType())) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		}
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// The text is compared with the stored answer (null is read as ""), so text put
				// there by showAnswer is not reported as the agent's; only a real difference calls
				// setAnswerByUser.
				if (!s.toString().equals(answer == null ? "" : answer)) {
					setAnswerByUser(s.toString());
				}
			}
		});
		layout.addView(editText);
		addReadButton(activity, layout);
		if (requestFocus) {
			editText.requestFocus();
		}
		return layout;
	}

	/**
	 * Fields read by barcode (input method 1, or 2 for QR codes only) or NFC (4) get a button that
	 * starts the reading; the result comes back to the screen under the field's order index.
	 */
	private void addReadButton(final Activity activity, LinearLayout layout) {
		// Without a field the method is 0, so the check below returns before field.isEditable() is
		// reached: && binds tighter than ||, and the first part is already true.
		final int inputMethod = field == null ? 0 : field.getInputMethod();
		if (inputMethod != 1 && inputMethod != 2 && inputMethod != 4 || !field.isEditable()) {
			return;
		}
		ImageButton button = new ImageButton(activity);
		button.setImageResource(inputMethod == 4 ? android.R.drawable.stat_sys_data_bluetooth : android.R.drawable.ic_menu_search);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (inputMethod == 4) {
					activity.startActivityForResult(new Intent(activity, WaitingNFCActivity.class), field.getOrderIndex());
				} else {
					// Mode 1 asks BarcodeScanner for QR codes only; 0 lets it read every format.
					new BarcodeScanner(activity).read(field.inputMethodWithOnlyQRCode() ? 1 : 0, field.getOrderIndex());
				}
			}
		});
		layout.addView(button);
	}

	/**
	 * A vertical layout holding the label, kept as this component's view.
	 */
	protected LinearLayout createLabeledLayout(Activity activity) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView label = new TextView(activity);
		label.setText(getLabel());
		layout.addView(label);
		// Stored so that showAnswer, hideView and showView can reach the layout; subclasses that
		// build their view through this get the same.
		view = layout;
		return layout;
	}

	public void setValueChangedByUserOrExpressionValue(FieldsPagesManager fieldsPagesManager) {
		this.fieldsPagesManager = fieldsPagesManager;
	}

	public void setExpressionsController(ExpressionsController expressionsController) {
		this.expressionsController = expressionsController;
	}

	public void copyPropertiesFromRestauredComponent(TTComponent component) {
		// Only the visibility flags and the expression value are copied; the answer, field and
		// context stay this component's own.
		this.visible = component.visible;
		this.hiddenByExpressions = component.hiddenByExpressions;
		this.lastValueSettedByValueExpressions = component.lastValueSettedByValueExpressions;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in CREATOR: id, visible, hidden, expression
		// value. The field must not be null here.
		dest.writeLong(field.getId());
		dest.writeInt(visible ? 1 : 0);
		dest.writeInt(hiddenByExpressions ? 1 : 0);
		dest.writeString(lastValueSettedByValueExpressions);
	}

	public static final Creator<TTComponent> CREATOR = new Creator<TTComponent>() {
		public TTComponent createFromParcel(Parcel source) {
			// The restored field carries only its id, and the component has no context or manager,
			// so it serves to carry the flags to a fully built component through
			// copyPropertiesFromRestauredComponent.
			Field field = new Field();
			field.setId(source.readLong());
			TTComponent component = new TTComponent(field, null, null);
			component.visible = source.readInt() == 1;
			component.hiddenByExpressions = source.readInt() == 1;
			component.lastValueSettedByValueExpressions = source.readString();
			return component;
		}

		public TTComponent[] newArray(int size) {
			return new TTComponent[size];
		}
	};
}
