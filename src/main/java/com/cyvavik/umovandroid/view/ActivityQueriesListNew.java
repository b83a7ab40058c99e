/*
 * Lists the query kinds and starts the matching action when a row is tapped. Row 0 opens the
 * analytical query and row 1 opens the custom field view. That view gets the custom fields that
 * came in the intent extra, passed on unchanged.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionShowAnaliticalQuery;
import com.cyvavik.umovandroid.action.ActionViewCustomField;
import com.cyvavik.umovandroid.adapter.QueryListAdapter;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActivityQueriesListNew extends TTActionBarActivity implements AdapterView.OnItemClickListener {

	private List<CustomFieldImpl> customFields;
	private CustomThemeService customThemeService;
	private SystemParameters systemParameters;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_queries);
		this.setBackAction(LanguageService.getValue(this, "menu.queries"), new ActionBack(this));
		
		ListView list_view = (ListView) this.findViewById(R.id.listViewQueries);
		list_view.setOnItemClickListener(this);
		list_view.setAdapter(new QueryListAdapter(this));
		// Unchecked cast; the field is null if the extra is missing. It is set before any tap can
		// arrive, so onItemClick always sees the value read here.
		this.customFields =(List<CustomFieldImpl>) this.getIntent().getSerializableExtra("customFields");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions must match the row order of QueryListAdapter; any position other than 0 or 1
		// does nothing.
		switch (position) {
			case 0:
				new ActionShowAnaliticalQuery(this).executeSafety();
				break;
			case 1:
				new ActionViewCustomField(this,this.customFields).executeSafety();
				break;
		}
	}
}
