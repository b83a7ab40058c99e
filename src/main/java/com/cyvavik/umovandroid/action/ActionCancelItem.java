/*
 * Answers are removed in a fixed order. First the stored answers of the item in the section are
 * deleted. Then the running media components are stopped. Last, on the UI thread, each current
 * component's media file is deleted and its answer set to null.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;

import java.io.File;

/**
 * Clears what was answered for the item in the section: its stored answers are deleted, the media
 * files it recorded removed, and the page's fields emptied.
 */
public class ActionCancelItem extends ActionActivityFields {

	private Item item;
	private Section section;

	/**
	 * The fields screen clears with mode 2: the item stays on screen with its page emptied.
	 */
	public ActionCancelItem(Activity activity, Item item, int mode, Section section) {
		super(activity, 0);
		this.item = item;
		this.section = section;
	}

	@Override
	public void doAction() {
		final TaskExecutionManager manager = TaskExecutionManager.getInstance();
		new FieldHistoricalService(getActivity()).deleteItemAnswers(section, item, manager);
		// Media components are stopped before their files are deleted below.
		stopMediaComponents();
		// Component views are changed only on the UI thread, so the clearing is posted there and
		// may run after doAction returns.
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				for (TTComponent component : manager.getCurrentComponents()) {
					// A media answer is taken as a file path. The null check skips fields never
					// answered, since new File(null) throws NullPointerException.
					if (component.isMediaType() && component.getAnswer() != null) {
						new File(component.getAnswer()).delete();
					}
					component.setAnswer(null, null, null);
				}
			}
		});
	}
}
