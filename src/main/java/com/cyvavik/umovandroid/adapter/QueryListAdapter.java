/*
 * Each row's text is the string resource at its position, and the item is that string resolved. A
 * row reuses the recycled view when the list offers one.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavik.smartmobile.R;

/**
 * The two rows of the queries menu: 0 is the analytical query and 1 the custom fields.
 */
public class QueryListAdapter extends BaseAdapter {

	/**
	 * The order fixes what each position means, so callers that react to a position must follow
	 * it.
	 */
	private static final int[] QUERIES = { R.string.queryAnalytical, R.string.queryCustomFields };

	private Activity activity;

	public QueryListAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return QUERIES.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.getString(QUERIES[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on simple_list_item_1 being a single TextView, which holds for that
		// platform layout.
		TextView textView = (TextView) (convertView != null ? convertView
				: activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
		textView.setText(QUERIES[position]);
		return textView;
	}
}
