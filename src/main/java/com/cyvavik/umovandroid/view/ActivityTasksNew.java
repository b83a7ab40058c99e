package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.actionbar.ActionBarSearchExpandListener;
import com.cyvavik.umovandroid.view.actionbar.TaskSearchExpandableListener;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Task list. It shows the tasks handed to it by the task search of its action bar.
 */
public class ActivityTasksNew extends TTActionBarActivity {

	private ListView tasksList;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_tasks);
		this.tasksList = (ListView) this.findViewById(R.id.tasksList);
	}

	@Override
	protected ActionBarSearchExpandListener createActionBarSearchExpandListener() {
		return new TaskSearchExpandableListener(this);
	}

	public void showTasks(List<Task> tasks) {
		List<String> descriptions = new ArrayList<String>();
		for (Task task : tasks) {
			descriptions.add(task.getDescription());
		}
		tasksList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, descriptions));
	}
}
