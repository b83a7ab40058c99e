/*
 * Builds a list screen in code from the online-query result passed in the launching intent. Each
 * row's cells are joined with " | " into one line, and the column names are joined the same way
 * into a header above the rows.
 */
package com.cyvavik.umovandroid.view.onlinequery;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the list answered by an online query: its column titles, then one line per row.
 */
public class ActivityOnlineQueryListNew extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result is read from the intent before any view exists, so the launcher must always
		// put this extra in.
		ResultTypeOnlineQuery result = (ResultTypeOnlineQuery) getIntent().getSerializableExtra("ID_EXTRA_RESULT_TYPE_ONLINE_QUERY");
		List<String> lines = new ArrayList<String>();
		for (List<String> row : result.getRows()) {
			// For example, the row ["A1", "7"] becomes the line "A1 | 7", so each row is one plain
			// item for simple_list_item_1.
			lines.add(TextUtils.join(" | ", row));
		}
		ListView listView = new ListView(this);
		TextView header = new TextView(this);
		header.setText(TextUtils.join(" | ", result.getColumns()));
		// Passing false for isSelectable makes taps on the header do nothing. The header is added
		// before setAdapter, the order ListView expects.
		listView.addHeaderView(header, null, false);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
		setContentView(listView);
	}
}
