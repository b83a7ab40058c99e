/*
 * One object is both the dialog's adapter and its click listener. LinkedAction.handleResult passes
 * it in both places, so the position a click reports indexes the same list the rows were built
 * from. Each option carries its own action, which runs on click.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.model.SimpleOptionModel;

import java.util.List;

/**
 * Rows of an option chooser dialog (icon and text). Choosing a row runs its action.
 */
public class SimpleOptionAdapter extends BaseAdapter implements DialogInterface.OnClickListener {

	private Activity activity;
	private List<SimpleOptionModel> options;

	public SimpleOptionAdapter(Activity activity, List<SimpleOptionModel> options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public SimpleOptionModel getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only its icon and text are set again.
		View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.simple_option_item, parent, false);
		SimpleOptionModel option = getItem(position);
		((ImageView) view.findViewById(R.id.simpleOptionIcon)).setImageResource(option.getResourceImageId());
		((TextView) view.findViewById(R.id.simpleOptionDescription)).setText(option.getDescription());
		return view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes before the action starts; execute runs the action on whatever thread
		// that action was built for, a new one by default.
		dialog.dismiss();
		getItem(which).getAction().execute();
	}
}
